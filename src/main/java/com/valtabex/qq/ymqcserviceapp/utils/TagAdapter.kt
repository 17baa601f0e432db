/*
 * Puts each string into the tag view of an item_tag_position_detail row; it keeps no selection
 * state.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TagAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag_position_detail, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
           holder.setText(R.id.tag,item)
    }
}
