package com.valtabex.android.common

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

/**
 * Loads each banner page's image (a URL) with Glide, as every other picture of the app.
 */
class BannerGlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        loadImage(path, imageView)
    }
}
