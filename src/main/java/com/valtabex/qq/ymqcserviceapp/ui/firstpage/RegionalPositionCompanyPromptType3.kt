/*
 * Click listener that calls friendPrompt with the child post's id, 3, the group index and 2, the
 * code every company-list listener passes.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View

internal class RegionalPositionCompanyPromptType3(private val adapter: RegionalPositionFragment.SubmitCompanyTaskAdapter, private val groupPosition:Int, private val childPosition:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.friendPrompt(adapter.groups!![groupPosition].postReleases[childPosition].id,3,groupPosition,2)
    }
}
