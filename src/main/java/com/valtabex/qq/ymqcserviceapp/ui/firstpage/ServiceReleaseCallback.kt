/*
 * Takes a page of service release entities and shows it in the fragment's expandable list, using a
 * new adapter built from the page's list. It can also reopen one group afterwards.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.widget.ExpandableListView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.ShopServiceReleaseEntity

class ServiceReleaseCallback(private val fragment: RegionalPositionFragment, private val position : Int) : (BaseResultEntity<PageEntity<ShopServiceReleaseEntity>>) -> Unit {
    override fun invoke(it: BaseResultEntity<PageEntity<ShopServiceReleaseEntity>>) {
            val adapter = lazy {
                fragment.SubmitTaskAdapter(it.data.list)
            }
            fragment.view!!.findViewById<ExpandableListView>(R.id.el_service_release)
                .setAdapter(adapter.value)
        // A position of -1 or lower leaves every group collapsed. A position of 0 or more expands
        // that group after the new adapter is set.
        if (position > -1) {
            fragment.view!!.findViewById<ExpandableListView>(R.id.el_service_release)
                .expandGroup(position)
        }
    }
}
