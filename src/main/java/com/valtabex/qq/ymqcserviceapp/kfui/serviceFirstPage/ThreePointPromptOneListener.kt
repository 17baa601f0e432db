/*
 * Passes 1 to fragment.friendPrompt along with the menu's post id and state, then closes the menu
 * layer.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View

import per.goweii.anylayer.Layer

class ThreePointPromptOneListener(val listener: ThreePointShowListener, val layer: Layer) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.friendPrompt(1, listener.postId, listener.state)
        layer.dismiss()
    }
}
