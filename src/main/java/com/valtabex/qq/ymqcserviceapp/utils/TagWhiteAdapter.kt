/*
 * Fills the tag view of each item_tag_white_position_detail row with its string; it keeps no
 * selection state and sets no click handling.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TagWhiteAdapter(list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag_white_position_detail, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
           holder.setText(R.id.tag,item)
    }
}
