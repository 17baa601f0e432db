package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View

/**
 * The positions are fixed when the listener is made. A list that changes before the click can make
 * them point elsewhere or go out of range.
 */
internal class RegionalPositionCompanyPromptType3(private val adapter: RegionalPositionFragment.SubmitCompanyTaskAdapter, private val groupPosition:Int, private val childPosition:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if groups is null at click time.
        adapter.fragment.friendPrompt(adapter.groups!![groupPosition].postReleases[childPosition].id,3,groupPosition,2)
    }
}
