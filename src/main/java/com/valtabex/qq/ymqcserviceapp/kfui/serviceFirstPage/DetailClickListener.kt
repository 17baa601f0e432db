/*
 * Opens WorkDetailActivity for the clicked item with extras type 4 and its id; does nothing when
 * the fragment's activity is null.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import org.jetbrains.anko.startActivity

class DetailClickListener(private val adapter: MyReleaseFragment.Adapter,private val item:PositionListData):View.OnClickListener{


    override fun onClick(view: View) {
        adapter.fragment.activity?.startActivity<WorkDetailActivity>("type" to 4,"id" to item.id)
    }

}
