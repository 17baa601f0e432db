/*
 * Single-choice chip list: each item_filter_common row is drawn as selected (shape_report_true,
 * red text) or unselected by comparing its position with the shared pTypeSelectPosition. Tapping a
 * row writes its position there and redraws the whole list.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class PositionTypeAdapter(list: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_filter_common, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.single_select).text = item
        if (pTypeSelectPosition == holder.adapterPosition) {
            holder.getView<TextView>(R.id.single_select).backgroundResource = R.drawable.shape_report_true
            holder.getView<TextView>(R.id.single_select).textColor = holder.itemView.context.resources.getColor(R.color.red)
        } else {
            holder.getView<TextView>(R.id.single_select).backgroundResource = R.drawable.shape_report_false
            holder.getView<TextView>(R.id.single_select).textColor = holder.itemView.context.resources.getColor(R.color.textColorTwo)
        }
        // The position is read at tap time, not at bind time. The full redraw clears the old
        // highlight: with 2 selected, tapping 4 turns row 4 red and puts row 2 back on
        // shape_report_false.
        holder.getView<TextView>(R.id.single_select).setOnClickListener {
            pTypeSelectPosition = holder.adapterPosition
            notifyDataSetChanged()
         }
    }
}
