/*
 * Click listener that chooses the friendPrompt action from a task-list child post's status,
 * passing the group index and list code 1.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View

internal class RegionalPositionTaskStatusPrompt(private val adapter: RegionalPositionFragment.SubmitTaskAdapter, private val groupPosition:Int, private val childPosition:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Status "1" maps to action 2 and status "2" to action 1; any other status does nothing,
        // and the !! throws if groups is null.
        if (adapter.groups!![groupPosition].postReleaseList[childPosition].status=="1"){
            adapter.fragment.friendPrompt( adapter.groups[groupPosition].postReleaseList[childPosition].id,2,groupPosition,1)
        }else if (adapter.groups[groupPosition].postReleaseList[childPosition].status=="2"){
            adapter.fragment.friendPrompt( adapter.groups[groupPosition].postReleaseList[childPosition].id,1,groupPosition,1)
        }
    }
}
