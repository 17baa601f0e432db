/*
 * Binds WorkSecondPositionEntity names into item_condition_select rows and marks one of them by
 * comparing each holder's adapterPosition with the shared secondPostPosition. It never writes that
 * value, so a caller that changes it has to refresh this adapter. Text colours come from
 * activityCommon's resources.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.WorkSecondPositionEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.textColor

/*****************
 *岗位二级类别
 */
class PostSecondAdapter(list: MutableList<WorkSecondPositionEntity>?) :
    BaseQuickAdapter<WorkSecondPositionEntity, BaseViewHolder>(R.layout.item_condition_select, list) {
    /**
     * The row at secondPostPosition gets red text and a shown tick.
     */
    override fun convert(holder: BaseViewHolder, item: WorkSecondPositionEntity) {
        holder.getView<TextView>(R.id.name).text = item.name
        if (secondPostPosition==holder.adapterPosition){
            holder.getView<TextView>(R.id.name).textColor = activityCommon.resources.getColor(R.color.red)
            holder.getView<ImageView>(R.id.iv_select).visibility=View.VISIBLE
        }else{
            holder.getView<TextView>(R.id.name).textColor = activityCommon.resources.getColor(R.color.textColor)
            // Unselected rows hide iv_select with GONE and go back to textColor, so a recycled row
            // that showed the tick loses it.
            holder.getView<ImageView>(R.id.iv_select).visibility=View.GONE

        }

    }
}
