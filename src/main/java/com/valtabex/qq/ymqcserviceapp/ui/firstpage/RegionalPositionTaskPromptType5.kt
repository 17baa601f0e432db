/*
 * Click listener that calls friendPrompt with the task child post's id, 5, the group index and 1,
 * where company-list listeners pass 2.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View

internal class RegionalPositionTaskPromptType5(private val adapter: RegionalPositionFragment.SubmitTaskAdapter, private val groupPosition:Int, private val childPosition:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.friendPrompt(adapter.groups!![groupPosition].postReleaseList[childPosition].id,5,groupPosition,1)
    }
}
