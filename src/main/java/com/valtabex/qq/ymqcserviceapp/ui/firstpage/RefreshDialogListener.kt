/*
 * Fills in a paid-refresh prompt when it is shown, comparing the user's current coins with the
 * cost of a refresh.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import per.goweii.anylayer.Layer

class RefreshDialogListener(  private val currentCoin: Int, private val needCoin: Int) : Layer.OnVisibleChangeListener {
    override fun onShow(it2: Layer) {
        //取消分享layer
        val tvCancel: TextView = it2.getView(R.id.tv_cancel)
        val tvShare: TextView = it2.getView(R.id.tv_share)
        val tvContent: TextView = it2.getView(R.id.tv_content)
        // With fewer coins than needed, for example 3 against 5, the message says refreshing is
        // impossible and the button offers sharing to earn coins. With equal or more coins, for
        // example 5 against 5, the message asks for confirmation instead.
        if (currentCoin < needCoin) {
            tvContent.text =
                "该职位今日免费刷新次数已用完，再次刷新需消耗${needCoin}个推广币，您当前有${currentCoin}个推广币，无法刷新！"
            tvShare.text = "分享得币"
        } else {
            tvContent.text =
                "该职位今日免费刷新次数已用完，再次刷新需消耗${needCoin}个推广币，您当前有${currentCoin}个推广币，确定刷新吗？"
            tvShare.text = "刷新"
        }
        // Both buttons only dismiss the layer; neither path here spends coins or starts a refresh.
        tvShare.setOnClickListener {
            it2.dismiss()
        }
        tvCancel.setOnClickListener {
            //取消，点了关闭弹窗
            it2.dismiss()
        }
    }

    override fun onDismiss(layer: Layer) {

    }
}
