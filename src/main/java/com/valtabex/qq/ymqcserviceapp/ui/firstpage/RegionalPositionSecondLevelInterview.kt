/*
 * Click listener that opens InterviewListActivity with no extras; it does nothing while the
 * fragment has no activity.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import org.jetbrains.anko.startActivity

/**
 *  面试列表
 */
internal class RegionalPositionSecondLevelInterview(private val fragment: RegionalPositionFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.startActivity<InterviewListActivity>()
    }
}
