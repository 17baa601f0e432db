/*
 * Click handler for a position's status control that picks a friendPrompt type from the row's
 * status.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

class AdapterStatusClickListener constructor(
    private val adapter: ReplaceBusinessDetailActivity.Adapter,
    private val item: PositionListData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Status "1" sends type 2 and status "2" sends type 1; any other status does nothing on
        // click.
        if (item.status=="1"){
            adapter.activity.friendPrompt(item.id,2)
        }else if (item.status=="2"){
            adapter.activity.friendPrompt(item.id,1)
        }
    }
}
