/*
 * Handles a tap on one list row by storing its position and text on the adapter's activity,
 * showing the text in tv_pay_way, then dismissing the activity's anyLayer.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.view.View
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class WorkYearItemClickListener(private val adapter: ReleasePositionActivity.WorkYearAdapter, private val holder: BaseViewHolder, private val name: TextView) : View.OnClickListener {
    override fun onClick(view: View) {
        // Read at click time rather than bind time, so the index matches the row's current place
        // in the adapter.
        adapter.activity.payWayPosition = holder.adapterPosition
        val view = adapter.activity.findViewById<TextView>(R.id.tv_pay_way)
        view.text = name.text.toString()
        adapter.activity.salaryMethod = name.text.toString()
        adapter.activity.anyLayer.dismiss()
    }

}
