/*
 * Expands tv_work_responsibility and shows tv_hide_all in place of tv_show_all, the reverse of
 * InitViewCollapseClickListener.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import org.jetbrains.anko.lines

class InitViewExpandClickListener constructor(
    private val activity: ReplaceBusinessDetailActivity,
    private val count: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The line count is count plus one, so a count of 5 gives 6 lines.
        activity.findViewById<TextView>(R.id.tv_work_responsibility).lines = count + 1
        activity.findViewById<TextView>(R.id.tv_hide_all).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_show_all).visibility = View.GONE
    }
}
