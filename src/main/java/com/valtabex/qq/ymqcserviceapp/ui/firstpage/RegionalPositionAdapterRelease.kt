/*
 * Click listener that opens a release activity for a position item with startActivityForResult,
 * request code 120 and the whole item under the key "item".
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseFullTimeActivity
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleasePositionActivity
import org.jetbrains.anko.startActivityForResult

internal class RegionalPositionAdapterRelease(private val adapter: RegionalPositionFragment.Adapter, private val item: PositionListData) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only a workType exactly equal to 全职 goes to ReleaseFullTimeActivity; every other value
        // goes to ReleasePositionActivity, with the same request code and extra.
        if(item.workType == "全职"){
            //全职
            adapter.fragment.activity?.startActivityForResult<ReleaseFullTimeActivity>(120,"item" to item)
        }else{
            //非全职
            adapter.fragment.activity?.startActivityForResult<ReleasePositionActivity>(120,"item" to item)
        }
    }
}
