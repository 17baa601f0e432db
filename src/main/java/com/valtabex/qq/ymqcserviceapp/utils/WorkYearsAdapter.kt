/*
 * Draws each string as a single-choice chip in an item_filter_common row. The row whose position
 * equals the shared workYearsPosition gets shape_report_true and red text, the others
 * shape_report_false and textColorTwo.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/********************
 *工作经验适配器
 */

class WorkYearsAdapter(list: MutableList<String>):
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_filter_common,
        list
    ){
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.single_select).text = item
        if (workYearsPosition == holder.adapterPosition) {
            holder.getView<TextView>(R.id.single_select).backgroundResource = R.drawable.shape_report_true
            holder.getView<TextView>(R.id.single_select).textColor = holder.itemView.context.resources.getColor(R.color.red)
        } else {
            holder.getView<TextView>(R.id.single_select).backgroundResource = R.drawable.shape_report_false
            holder.getView<TextView>(R.id.single_select).textColor = holder.itemView.context.resources.getColor(R.color.textColorTwo)
        }
        // The position is read at tap time, and the full rebind moves the highlight: with 0
        // selected, tapping 3 sets workYearsPosition to 3 and puts row 0 back on
        // shape_report_false. A tap during a pending layout change can store -1, which leaves no
        // row highlighted.
        holder.getView<TextView>(R.id.single_select).setOnClickListener{
            workYearsPosition = holder.adapterPosition
            notifyDataSetChanged()}
    }

}
