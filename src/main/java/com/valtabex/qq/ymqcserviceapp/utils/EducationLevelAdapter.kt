/*
 * Shows strings as single-choice chips, with the chosen index kept in the shared
 * educationLevelPosition value. Each bind styles a chip red on the highlight background when its
 * position matches, and plain otherwise. Tapping a chip stores its position and redraws the list,
 * so the old choice loses its highlight and the new one gains it.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.view.View
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EducationLevelAdapter(
    list: MutableList<String>
) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_filter_common, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.single_select).setText(item)
        if (educationLevelPosition == helper.adapterPosition) {
            helper.getView<TextView>(R.id.single_select)
                .setBackgroundResource(R.drawable.shape_report_true)
            helper.getView<TextView>(R.id.single_select).setTextColor(helper.itemView.context.resources.getColor(R.color.red))
        } else {
            helper.getView<TextView>(R.id.single_select)
                .setBackgroundResource(R.drawable.shape_report_false)
            helper.getView<TextView>(R.id.single_select).setTextColor(helper.itemView.context.resources.getColor(R.color.textColorTwo))
        }
        helper.getView<TextView>(R.id.single_select).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is read at click time rather than bind time, so it matches the
                // row's current place. A full refresh is needed because both the old and new rows
                // must restyle.
                educationLevelPosition = helper.adapterPosition
                notifyDataSetChanged()
            }
        })
    }

}
