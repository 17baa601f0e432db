/*
 * Implements the image browser's ImageEngine by loading each image with Glide into the given
 * ImageView.
 */
package com.valtabex.android.common.imageloader

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.valtabex.android.common.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maning.imagebrowserlibrary.ImageEngine

/**
 * Describe: 图片加载引擎
 */
class GlideImageEngine: ImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView, progressView: View?) {
        // The placeholder doubles as the error image, so a failed load looks the same as a pending
        // one.
        val requestOptions = RequestOptions().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder)
        Glide. with(context). load(url). apply(requestOptions). into(imageView)
    }
}
