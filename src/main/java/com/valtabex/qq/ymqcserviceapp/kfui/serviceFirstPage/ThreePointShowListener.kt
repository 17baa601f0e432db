/*
 * Sets up the three-dot menu for one job post each time its layer is shown. The listener first
 * adjusts the menu rows to the post's state, then attaches click handlers. Refresh, list/unlist
 * and delete actions go through the owning fragment's viewModel and dialogs. Editing reopens the
 * matching release screen for the post. Nothing is kept between showings, so every onShow rebuilds
 * the menu from the constructor values.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseFullTimeActivity
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleasePositionActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivityForResult

import per.goweii.anylayer.Layer

class ThreePointShowListener(val fragment: MyReleaseFragment,
                             val state: String,
                             val postId: Int,
                             val item: PositionListData)  : Layer.OnVisibleChangeListener {
    override fun onShow(layer: Layer) {
        val upOrDownLayout = layer.getView<RelativeLayout>(R.id.ll_up_or_down)
        val upOrDownIcon = layer.getView<ImageView>(R.id.iv_up_or_down)
        val upOrDownText = layer.getView<TextView>(R.id.tv_up_or_down)
        val deleteLayout = layer.getView<RelativeLayout>(R.id.ll_delete)
        val setTopLayout = layer.getView<RelativeLayout>(R.id.ll_set_top)
        val modifyLayout = layer.getView<RelativeLayout>(R.id.ll_modify)
        val refreshLayout = layer.getView<RelativeLayout>(R.id.ll_refresh)



        // Adjust the menu entries to the post's state
        if (state=="2"){
            upOrDownIcon.backgroundResource = R.mipmap.point_up
            upOrDownText.text = "上架"
            refreshLayout.visibility = View.GONE
            modifyLayout.visibility = View.GONE
            setTopLayout.visibility = View.GONE
        }else if(state=="1"){
            upOrDownIcon.backgroundResource = R.mipmap.point_down
            upOrDownText.text = "下架"
            refreshLayout.visibility = View.VISIBLE
            modifyLayout.visibility = View.VISIBLE
            setTopLayout.visibility = View.VISIBLE
        }else if (state=="3"){
            refreshLayout.visibility = View.GONE
            setTopLayout.visibility = View.GONE
        }

        // These handlers receive this listener and the layer, so they can read fragment, state,
        // postId and item.
        upOrDownLayout.setOnClickListener(ThreePointPromptTwoListener(this,layer))

        deleteLayout.setOnClickListener(ThreePointPromptOneListener(this,layer))

        setTopLayout.setOnClickListener(ThreePointActionClickListener(this,layer))

        // Refresh is free when the server reports status 1: it refreshes the post, and on code
        // 1000 it reloads the list and toasts. Any other status opens the paid-refresh dialog with
        // the coin figures.
        refreshLayout.setOnClickListener {
            fragment.viewModel.judgeIsRefresh(postId){
                judgeIt->
                if (judgeIt.data.status==1){
                    fragment.viewModel.businessRefreshPost(0,postId) { result ->
                        if (result.code == 1000) {
                            fragment.onRefresh()
                            showToast("职位刷新成功！")
                        }
                    }
                }else{
                    fragment.positionRefreshDialog(judgeIt.data.haveBitCoin,judgeIt.data.bitCoin,postId)
                }
            }
            // The menu closes as soon as the check is started, and the callbacks reach the screen
            // only through fragment.
            layer.dismiss()
        }

        // The result for request code 120 goes to the host activity, not to this fragment.
        modifyLayout.setOnClickListener {
            // Only an exact "全职" opens the full-time form, and every other workType opens the
            // general position form.
            if (item.workType == "全职")
                fragment.activity?.startActivityForResult<ReleaseFullTimeActivity>(120,
                    "item" to item
                )
            else
                fragment.activity?.startActivityForResult<ReleasePositionActivity>(120,
                    "item" to item
                )
            layer.dismiss()
        }


    }

    /**
     * Nothing needs undoing on dismiss, because every handler is attached again in onShow.
     */
    override fun onDismiss(layer: Layer) {

    }


}
