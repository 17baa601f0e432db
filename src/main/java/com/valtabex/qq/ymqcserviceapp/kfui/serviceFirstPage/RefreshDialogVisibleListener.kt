/*
 * Fills in the paid-refresh dialog each time it is shown, using the coin balance, price and post
 * id fixed at construction. It hands itself to the confirm listener so that the text and the
 * action both read the same values.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R

import per.goweii.anylayer.Layer

class RefreshDialogVisibleListener(
    val fragment: MyReleaseFragment,
    val currentCoin: Int,
    val needCoin: Int,
    val postId: Int
) : Layer.OnVisibleChangeListener {

    override fun onShow(it: Layer) {
        val cancelText = it.getView<TextView>(R.id.tv_cancel)
        val confirmText = it.getView<TextView>(R.id.tv_share)
        val contentText = it.getView<TextView>(R.id.tv_content)
        // With needCoin 5 and currentCoin 3 this is true and the confirm button offers sharing for
        // coins. With 5 of 5 it is false and the button offers a refresh.
        val remain = currentCoin < needCoin
        if (remain) {
            contentText.text =
                "该职位今日免费刷新次数已用完，再次刷新需消耗${needCoin}个推广币，您当前有${currentCoin}个推广币，无法刷新！"
            confirmText.text = "分享得币"
        } else {
            contentText.text =
                "该职位今日免费刷新次数已用完，再次刷新需消耗${needCoin}个推广币，您当前有${currentCoin}个推广币，确定刷新吗？"
            confirmText.text = "刷新"
        }
        confirmText.setOnClickListener(
            RefreshConfirmClickListener(
                this,
                it
            )
        )
        cancelText.setOnClickListener(RefreshCancelClickListener(it))
    }

    override fun onDismiss(layer: Layer) {
    }
}
