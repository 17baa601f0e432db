package com.valtabex.qq.ymqcserviceapp.kfui

import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.valtabex.android.common.base.BaseActivity
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Proxy

// Helpers of the sharing tests: what lies outside the app (a web image host, the WeChat app) played by the test.

/** Plays the outside image host: Glide gets a small picture for every web address. */
fun serveWebImages() {
    val png = java.io.ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    Glide.get(ApplicationProvider.getApplicationContext()).registry.replace(GlideUrl::class.java, InputStream::class.java,
        object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(factories: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                override fun handles(model: GlideUrl) = true
                override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
                    ModelLoader.LoadData(ObjectKey(model), object : DataFetcher<InputStream> {
                        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) =
                            callback.onDataReady(ByteArrayInputStream(png))
                        override fun cleanup() {}
                        override fun cancel() {}
                        override fun getDataClass() = InputStream::class.java
                        override fun getDataSource() = DataSource.REMOTE
                    })
            }
            override fun teardown() {}
        })
}

/** Plays WeChat for [screen]: the requests the app sends it are kept in the list returned. */
fun weChatOf(screen: BaseActivity): List<BaseReq> {
    val sent = mutableListOf<BaseReq>()
    screen.iwxapi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
        if (method.name == "sendReq") sent.add(args[0] as BaseReq)
        if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as IWXAPI
    return sent
}
