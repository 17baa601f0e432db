/*
 * Binds WorkSecondPositionEntity names and marks the row whose position equals
 * industrySecondPosition with red text and a visible check icon. Every other row gets normal text
 * and no icon. Colours are read through activityFilter's resources, and any change of selection
 * needs a refresh from outside.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.WorkSecondPositionEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IndustrySecondAdapter(
    list: MutableList<WorkSecondPositionEntity>?
) : BaseQuickAdapter<WorkSecondPositionEntity, BaseViewHolder>(R.layout.item_condition_select, list) {
    override fun convert(helper: BaseViewHolder, item: WorkSecondPositionEntity) {
            helper.getView<TextView>(R.id.name).setText(item.name)
            val selectIcon = helper.getView<ImageView>(R.id.iv_select)
            if (industrySecondPosition == helper.adapterPosition) {
                helper.getView<TextView>(R.id.name)
                    .setTextColor(activityFilter.resources.getColor(R.color.red))
                selectIcon.visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.name)
                    .setTextColor(activityFilter.resources.getColor(R.color.textColor))
                // Both branches set visibility because recycled rows would otherwise keep a stale
                // icon. GONE also frees the icon's space.
                selectIcon.visibility = View.GONE
            }
    }

}
