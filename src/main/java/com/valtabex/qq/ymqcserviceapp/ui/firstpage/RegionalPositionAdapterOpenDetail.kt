/*
 * Click listener for a position row that opens WorkDetailActivity with type 1 and the item's id.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import org.jetbrains.anko.startActivity

/**
 *  工作详情
 */
internal class RegionalPositionAdapterOpenDetail(private val adapter: RegionalPositionFragment.Adapter, private val item: PositionListData):View.OnClickListener{
    override fun onClick(v: View?) {
        // When the fragment has no activity, the safe call makes the click do nothing.
        adapter.fragment.activity?.startActivity<WorkDetailActivity>("type" to 1, "id" to item.id)
    }
}
