/*
 * Collapses tv_work_responsibility back to three lines and swaps the toggles, hiding tv_hide_all
 * and showing tv_show_all. InitViewExpandClickListener does the reverse.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import org.jetbrains.anko.lines

class InitViewCollapseClickListener constructor(
    private val activity: ReplaceBusinessDetailActivity
):View.OnClickListener {

    override fun onClick(v: View?) {
        activity.findViewById<TextView>(R.id.tv_work_responsibility).lines = 3
        activity.findViewById<TextView>(R.id.tv_hide_all).visibility = View.GONE
        activity.findViewById<TextView>(R.id.tv_show_all).visibility = View.VISIBLE
    }
}
