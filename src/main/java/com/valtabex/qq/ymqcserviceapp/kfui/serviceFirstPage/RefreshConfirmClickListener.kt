/*
 * Handles the confirm button of the paid-refresh dialog. It first dismisses the layer, then either
 * opens sharing when the coins fall short or posts a paid refresh for the post.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View

import com.valtabex.qq.ymqcserviceapp.utils.goToShare

import per.goweii.anylayer.Layer

class RefreshConfirmClickListener(val listener: RefreshDialogVisibleListener, val layer: Layer) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        layer.dismiss()
        // This is the same test that chose the button text, so a short balance such as 3 of 5
        // coins never posts a refresh. When the fragment has no activity, nothing happens here.
        if (listener.currentCoin < listener.needCoin) {
            listener.fragment.activity?.apply { goToShare(this, listener.fragment.iwxapi) }
        } else {
            listener.fragment.viewModel.businessRefreshPost(listener.needCoin, listener.postId) {
                RefreshResultCallback(it)
                // A refresh the server accepts reloads the list, as the free refresh does.
                if (it.code == 1000) listener.fragment.onRefresh()
            }
        }
    }
}
