/*
 * Click listener that forwards a position's id and status, together with the tapped three-dot
 * ImageView, to the fragment's threePointShow.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import android.widget.ImageView
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

internal class RegionalPositionAdapterThreePoint(private val adapter: RegionalPositionFragment.Adapter, private val item: PositionListData, private val threePoint:ImageView) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.threePointShow(item.id,threePoint,item.status)
    }
}
