/*
 * Each row is a CheckBox that is checked only when its position equals the shared
 * socialBenefitsPosition, so at most one box is checked after a bind.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.widget.CheckBox
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SocialBenefitsAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_social_benefits_filter, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<CheckBox>(R.id.cb_select).text=item
        holder.getView<CheckBox>(R.id.cb_select).isChecked = socialBenefitsPosition==holder.adapterPosition

        // The tap writes the position and rebinds every row. Tapping the box that is already
        // checked cannot clear it, because the rebind checks it again.
        holder.getView<CheckBox>(R.id.cb_select).setOnClickListener {
            socialBenefitsPosition = holder.adapterPosition
            notifyDataSetChanged()
        }
    }
}
