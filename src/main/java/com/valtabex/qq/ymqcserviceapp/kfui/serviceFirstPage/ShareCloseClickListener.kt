/*
 * Dismisses the share dialog layer when the close icon is tapped.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View

import per.goweii.anylayer.Layer

class ShareCloseClickListener(val layer: Layer) : View.OnClickListener {
    override fun onClick(v: View?) {
        layer.dismiss()
    }
}
