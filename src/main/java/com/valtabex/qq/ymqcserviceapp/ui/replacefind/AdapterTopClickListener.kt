/*
 * Click handler that passes the clicked position's id with type 5, the pinning type in
 * FriendPromptVisibleListener, to friendPrompt.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

class AdapterTopClickListener constructor(
    private val adapter: ReplaceBusinessDetailActivity.Adapter,
    private val item: PositionListData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.friendPrompt(item.id,5)
    }
}
