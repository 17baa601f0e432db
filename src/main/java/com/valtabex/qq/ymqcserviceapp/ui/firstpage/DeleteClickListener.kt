/*
 * Click handler that asks the fragment for a delete confirmation on the item held by the given
 * listener, then closes the menu layer.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import per.goweii.anylayer.Layer

class DeleteClickListener( private val listener: ThreePointShowListener,
                           private val layer: Layer
) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.fragment.friendPrompt(
            listener.id,
            3,
            -1,
            3
        )
        layer.dismiss()
    }

}
