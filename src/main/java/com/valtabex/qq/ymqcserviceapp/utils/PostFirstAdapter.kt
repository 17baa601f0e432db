/*
 * Binds each WorkPositionEntity's name into an item_condition_select row and paints the row at the
 * shared firstPostPosition red, the others textColor. Colours come from activityCommon's
 * resources, not the row's context, and nothing here writes firstPostPosition.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.WorkPositionEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.textColor

/*************
 *岗位一级类别
 */
class PostFirstAdapter(list: MutableList<WorkPositionEntity>?) :
    BaseQuickAdapter<WorkPositionEntity, BaseViewHolder>(R.layout.item_condition_select, list) {
    override fun convert(holder: BaseViewHolder, item: WorkPositionEntity) {
        holder.getView<TextView>(R.id.name).text = item.name
       if (firstPostPosition==holder.adapterPosition){
           holder.getView<TextView>(R.id.name).textColor = activityCommon.resources.getColor(R.color.red)
       }else{
           holder.getView<TextView>(R.id.name).textColor = activityCommon.resources.getColor(R.color.textColor)

       }
    }
}
