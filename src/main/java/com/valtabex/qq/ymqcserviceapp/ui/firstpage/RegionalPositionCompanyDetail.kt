/*
 * Click listener for a child row in SubmitCompanyTaskAdapter that opens WorkDetailActivity with
 * type 1 and the id of that child's postReleases entry.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import org.jetbrains.anko.startActivity

internal class RegionalPositionCompanyDetail(private val adapter: RegionalPositionFragment.SubmitCompanyTaskAdapter,private val groupPosition:Int,private val childPosition:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The !! throws if groups is null at click time.
        adapter.fragment.activity?.startActivity<WorkDetailActivity>("type" to 1,"id" to adapter.groups!![groupPosition].postReleases[childPosition].id)
    }
}
