/*
 * Switches a position's shelf state through the fragment's confirmation prompt, then closes the
 * menu layer.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import per.goweii.anylayer.Layer

class ToggleShelfClickListener(
    private val listener: ThreePointShowListener,
    private val layer: Layer
) : View.OnClickListener {

    override fun onClick(view: View) {
        //切换上架/下架
        if (listener.status == "1") {
            listener.fragment.friendPrompt(
                listener.id,
                2,
                -1,
                3
            )
        } else {
            listener.fragment.friendPrompt(
                listener.id,
                1,
                -1,
                3
            )
        }
        layer.dismiss()
    }

}
