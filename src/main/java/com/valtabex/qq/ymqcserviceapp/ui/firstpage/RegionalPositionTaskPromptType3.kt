package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View

/**
 * Uses postReleaseList and a final argument of 1, where the company adapter uses postReleases and
 * 2.
 */
internal class RegionalPositionTaskPromptType3(private val adapter: RegionalPositionFragment.SubmitTaskAdapter, private val groupPosition:Int, private val childPosition:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.friendPrompt(adapter.groups!![groupPosition].postReleaseList[childPosition].id,3,groupPosition,1)
    }
}
