/*
 * Click handler for a position row that passes the row's id with type 3 to the host activity's
 * friendPrompt.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

class AdapterDeleteClickListener constructor(
    private val adapter: ReplaceBusinessDetailActivity.Adapter,
    private val item: PositionListData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.friendPrompt(item.id,3)
    }
}
