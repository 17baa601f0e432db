/*
 * Opens ResumeDeliverActivity for the clicked item with its id under "postId", through the
 * fragment's activity; does nothing when that activity is null.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.resume.ResumeDeliverActivity
import org.jetbrains.anko.startActivity

class DeliverClickListener(private val adapter: MyReleaseFragment.Adapter,private val item:PositionListData):View.OnClickListener{


    override fun onClick(view: View) {
        adapter.fragment.activity?.startActivity<ResumeDeliverActivity>("postId" to item.id)
    }

}
