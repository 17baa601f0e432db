/*
 * Click listener that chooses the friendPrompt action from a company-list child post's status,
 * passing the group index and list code 2.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View

internal class RegionalPositionCompanyStatusPrompt(private val adapter: RegionalPositionFragment.SubmitCompanyTaskAdapter,private val groupPosition:Int,private val childPosition:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Status "1" maps to action 2 and status "2" to action 1; any other status makes the click
        // do nothing.
        if (adapter.groups!![groupPosition].postReleases[childPosition].status=="1"){
            adapter.fragment.friendPrompt( adapter.groups[groupPosition].postReleases[childPosition].id,2,groupPosition,2)
        }else if (adapter.groups[groupPosition].postReleases[childPosition].status=="2"){
            adapter.fragment.friendPrompt( adapter.groups[groupPosition].postReleases[childPosition].id,1,groupPosition,2)
        }
    }
}
