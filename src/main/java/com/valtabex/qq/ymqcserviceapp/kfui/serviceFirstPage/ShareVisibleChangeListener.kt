/*
 * Wires the share dialog's close icon and its two share buttons each time the dialog is shown. It
 * passes itself so the click listeners can reach the fragment, and onDismiss does nothing.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.qq.ymqcserviceapp.R

import per.goweii.anylayer.Layer

class ShareVisibleChangeListener(val fragment: MyReleaseFragment) : Layer.OnVisibleChangeListener {
    override fun onDismiss(layer: Layer) {
    }

    override fun onShow(it: Layer) {
        val closeImg = it.getView<ImageView>(R.id.iv_close)
        val shareLoginText = it.getView<TextView>(R.id.tv_login)
        val shareWxText = it.getView<TextView>(R.id.tv_share)
        // New listener objects are attached on every show and replace the earlier ones.
        closeImg.setOnClickListener(ShareCloseClickListener(it))
        shareLoginText.setOnClickListener(
            ShareLoginClickListener(
                this,
                it
            )
        )
        shareWxText.setOnClickListener(ShareWxClickListener(this, it))
    }

}
