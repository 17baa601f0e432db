/*
 * Renders string options in a popup list, where the shared type value picks which selection index
 * drives the highlight. Type 1 follows workThreePosition and type 2 follows
 * industrySecondPosition. The matching row gets red text and a visible check icon, while others
 * get textColorTwo with the icon gone.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PopupAreaAdapter(
    list: MutableList<String>
) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_condition_select, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.name).setText(item)
        // For any other type only the text is set, so recycled rows keep the colour and icon from
        // earlier binds.
        if (type == 1) {
            if (workThreePosition == helper.adapterPosition) {
                helper.getView<TextView>(R.id.name)
                    .setTextColor(helper.itemView.context.resources.getColor(R.color.red))
                helper.getView<ImageView>(R.id.iv_select)
                    .setVisibility(View.VISIBLE)
            } else {
                helper.getView<TextView>(R.id.name)
                    .setTextColor(helper.itemView.context.resources.getColor(R.color.textColorTwo))
                helper.getView<ImageView>(R.id.iv_select)
                    .setVisibility(View.GONE)
            }
        } else if (type == 2) {
            // This reads the same industrySecondPosition as IndustrySecondAdapter, so a selection
            // stored there shows here too.
            if (industrySecondPosition == helper.adapterPosition) {
                helper.getView<TextView>(R.id.name)
                    .setTextColor(helper.itemView.context.resources.getColor(R.color.red))
                helper.getView<ImageView>(R.id.iv_select)
                    .setVisibility(View.VISIBLE)
            } else {
                helper.getView<TextView>(R.id.name)
                    .setTextColor(helper.itemView.context.resources.getColor(R.color.textColorTwo))
                helper.getView<ImageView>(R.id.iv_select)
                    .setVisibility(View.GONE)
            }
        }
    }
}
