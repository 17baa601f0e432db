/*
 * On tap, hands the item's status, the three-dot icon view, its id and the item itself to the
 * fragment's threePointShow.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View
import android.widget.ImageView
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

class ThreePointClickListener(private val adapter: MyReleaseFragment.Adapter,private val item:PositionListData,private val tvThreePoint: ImageView):View.OnClickListener{


    override fun onClick(view: View) {
        adapter.fragment.threePointShow(item.status,tvThreePoint,item.id,item)
    }

}
