package com.valtabex.android.haotiku.api

import android.os.Handler
import android.os.Looper
import com.valtabex.android.common.ActivityCollector
import com.valtabex.android.common.loading
import com.valtabex.android.common.loge
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Interceptor
import okhttp3.Response
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.nio.charset.Charset

class AppHttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body!!
        val source = responseBody.source()
        // Buffers the whole body so it can be read here and still be returned unread to the
        // caller.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer()
        var charset = Charset.forName("UTF-8")
        val contentType = responseBody.contentType()
        if (contentType != null) charset = contentType.charset(Charset.forName("UTF-8"))
        // A login's token is left out of the log.
        loge(buffer.clone().readString(charset).replace(Regex("(\"token\"\\s*:\\s*\")[^\"]*"), "$1██"))
        // Reads from a clone so the buffer the caller reads is left untouched. An empty body
        // yields null, which the null-safe run below skips; so does a body that is no JSON
        // object (an HTML error page), which goes on to the caller as it came.
        val resultEntity = try {
            Gson().fromJson(
                buffer.clone().readString(
                    charset
                ), BaseResultEntity::class.java
            )
        } catch (e: JsonParseException) {
            null
        }
        loading(ActivityCollector.currentActivity, false)

        resultEntity?.apply {
            // 8007: login required; 500 / 9999: show the server message
            if (code == 8007) {
                // Interceptors run off the main thread, so the toast and activity start are posted
                // to the main looper.
                Handler(Looper.getMainLooper()).post {
                    ActivityCollector.getCurrentActivity().toast(resultEntity.message)
                    ActivityCollector.getCurrentActivity().startActivity<LoginActivity>()
                }
            } else if (code == 500 || code == 9999) {
                Handler(Looper.getMainLooper()).post {
                    ActivityCollector.getCurrentActivity().toast(resultEntity.message)
                }
            }
        }
        return response
    }
}
