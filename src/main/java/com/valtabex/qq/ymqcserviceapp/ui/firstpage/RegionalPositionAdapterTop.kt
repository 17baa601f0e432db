/*
 * Click listener for pinning a position, checking the item's top flag and then the fragment's
 * topCount before calling friendPrompt.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.utils.showToast

internal class RegionalPositionAdapterTop(private val adapter: RegionalPositionFragment.Adapter, private val item: PositionListData) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A top value of "1" only shows the already-pinned toast.
        if (item.top == "1") {
            showToast("该职位已置顶。")
        }else{
            // A count of zero or less shows the used-up toast; otherwise friendPrompt gets 5, -1
            // and 3.
            if (adapter.fragment.topCount > 0) {
                adapter.fragment.friendPrompt(item.id, 5,-1,3)
            } else {
                showToast("今日置顶次数已用完哦~")
            }
        }
    }
}
