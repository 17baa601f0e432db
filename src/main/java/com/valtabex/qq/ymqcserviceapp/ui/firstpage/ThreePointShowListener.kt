/*
 * Fills in the entries of an AnyLayer popup for one position of a RegionalPositionFragment when
 * the popup shows, using its status and id. Status "1" shows the take-down label and icon along
 * with the refresh row. Status "2" shows the put-up label and hides refresh. Any other status
 * leaves the labels as inflated. onDismiss does nothing.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R

import per.goweii.anylayer.Layer

class ThreePointShowListener(
    val fragment: RegionalPositionFragment,
    val status: String,
    val id: Int
) :
    Layer.OnVisibleChangeListener {
    override fun onShow(layer: Layer) {
        val ll_up_or_down = layer.getView<LinearLayout>(R.id.ll_up_or_down)
        val iv_up_or_down = layer.getView<ImageView>(R.id.iv_up_or_down)
        val tv_up_or_down = layer.getView<TextView>(R.id.tv_up_or_down)
        val ll_delete = layer.getView<LinearLayout>(R.id.ll_delete)
        val ll_refresh = layer.getView<LinearLayout>(R.id.ll_refresh)
        val v_refresh = layer.getView<View>(R.id.v_refresh)
        if (status.equals("1")) {//下架
            tv_up_or_down.text = "下架"
            iv_up_or_down.setBackground(fragment.resources.getDrawable(R.mipmap.point_down))
            ll_refresh.visibility = View.VISIBLE
            v_refresh.visibility = View.VISIBLE
        } else if (status.equals("2")) {//上架
            tv_up_or_down.text = "上架"
            iv_up_or_down.setBackground(fragment.resources.getDrawable(R.mipmap.point_up))
            ll_refresh.visibility = View.GONE
            v_refresh.visibility = View.GONE
        }
        // The click listeners receive this object, and the toggle and delete listeners also
        // receive the layer.
        ll_up_or_down.setOnClickListener(ToggleShelfClickListener(this, layer))
        ll_delete.setOnClickListener(DeleteClickListener(this, layer))
        ll_refresh.setOnClickListener(RefreshClickListener(this))
    }

    override fun onDismiss(layer: Layer) {

    }
}
