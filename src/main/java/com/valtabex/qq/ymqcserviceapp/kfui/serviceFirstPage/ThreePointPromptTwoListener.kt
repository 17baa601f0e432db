/*
 * Works like the first prompt option, but passes 2 to fragment.friendPrompt before closing the
 * menu layer.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View

import per.goweii.anylayer.Layer

class ThreePointPromptTwoListener(val listener: ThreePointShowListener, val layer: Layer) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.friendPrompt(2, listener.postId, listener.state)
        layer.dismiss()
    }
}
