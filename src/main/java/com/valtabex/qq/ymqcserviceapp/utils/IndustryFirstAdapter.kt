/*
 * Binds WorkPositionEntity names into a list and colours red the row whose position equals
 * industryFirstPosition, with all others in the normal text colour. There is no click handling
 * here, so whoever changes industryFirstPosition must refresh this adapter to recolour. Colours
 * are read through activityFilter's resources rather than the item view's context.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.WorkPositionEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IndustryFirstAdapter(
    list: MutableList<WorkPositionEntity>?
) :
    BaseQuickAdapter<WorkPositionEntity, BaseViewHolder>(R.layout.item_condition_select, list) {
    override fun convert(helper: BaseViewHolder, item: WorkPositionEntity) {
        helper.getView<TextView>(R.id.name).setText(item.name)
        if (industryFirstPosition == helper.adapterPosition) {
            helper.getView<TextView>(R.id.name)
                .setTextColor(activityFilter.resources.getColor(R.color.red))
        } else {
            helper.getView<TextView>(R.id.name)
                .setTextColor(activityFilter.resources.getColor(R.color.textColor))
        }
    }
}
