package com.valtabex.qq.ymqcserviceapp.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.textColor

/**
 * Single-choice list: red text and a visible tick mark the row at pTypeSelectPositionOne.
 */
class PositionTypeOneAdapter(list: MutableList<String>):
BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_condition_select,list){
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.name).text=item
        if (pTypeSelectPositionOne== holder.adapterPosition){
            holder.getView<TextView>(R.id.name).textColor = holder.itemView.context.resources.getColor(R.color.red)
            holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
        }else{
            holder.getView<TextView>(R.id.name).textColor = holder.itemView.context.resources.getColor(R.color.textColorTwo)
            holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
        }
        // Stores the choice, posts the item text with the VIDEO_PLAY_COMPLETE state, then
        // dismisses the filter popup. No refresh happens here, so the tick moves on the next bind.
        holder.itemView.setOnClickListener {
            pTypeSelectPositionOne = holder.adapterPosition
            postEvent(EventMessage.EventState.VIDEO_PLAY_COMPLETE,item)
            closeFilterDialog()
        }
    }
}
