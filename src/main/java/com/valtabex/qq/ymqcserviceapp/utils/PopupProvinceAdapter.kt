/*
 * Lists province names in item_industry_select rows and colours each one by comparing its holder's
 * adapterPosition with the shared workFirstPosition at bind time.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.textColor

/**
 * Red marks the row at workFirstPosition.
 */
class PopupProvinceAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_industry_select, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.area_name).text = item
        // If workFirstPosition holds a value that no row has, such as -1, every row takes
        // textColorTwo. The else branch resets recycled rows that were red.
        if (workFirstPosition == holder.adapterPosition) {
            holder.getView<TextView>(R.id.area_name).textColor = holder.itemView.context.resources.getColor(R.color.red)
        } else {
            holder.getView<TextView>(R.id.area_name).textColor =
                holder.itemView.context.resources.getColor(R.color.textColorTwo)
        }
    }
}
