/*
 * Records the tapped row's position on the activity, copies the row's text into tv_unit and
 * dismisses the picker layer.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.view.View
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class SelectUnitItemClickListener(private val adapter: ReleasePositionActivity.SelectUnitAdapter, private val holder: BaseViewHolder, private val name: TextView) : View.OnClickListener {
    override fun onClick(view: View) {
        // Read at click time, so it follows moves made after binding; it is -1 (NO_POSITION) while
        // the row is being removed.
        adapter.activity.salaryUnitPosition = holder.adapterPosition
        val view = adapter.activity.findViewById<TextView>(R.id.tv_unit)
        view.text = name.text.toString()
        adapter.activity.anyLayer.dismiss()
    }

}
