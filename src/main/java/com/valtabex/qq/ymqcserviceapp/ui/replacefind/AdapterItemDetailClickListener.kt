/*
 * Click handler for a position row that opens WorkDetailActivity from the adapter's owning
 * activity. It passes the row's id as the "id" extra through Anko's startActivity.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import org.jetbrains.anko.startActivity

class AdapterItemDetailClickListener constructor(
    private val adapter: ReplaceBusinessDetailActivity.Adapter,
    private val item: PositionListData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.startActivity<WorkDetailActivity>(
            "id" to item.id
        )
    }
}
