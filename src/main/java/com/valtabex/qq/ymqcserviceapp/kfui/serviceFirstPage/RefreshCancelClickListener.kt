/*
 * Closes the given refresh dialog layer on click, with no other effect.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View

import per.goweii.anylayer.Layer

class RefreshCancelClickListener(val layer: Layer) : View.OnClickListener {
    override fun onClick(v: View?) {
        layer.dismiss()
    }
}
