/*
 * Captures a token from each response: once the request proceeds, the first Authorization header
 * value, if not blank, is kept in Constant.TOKEN and persisted through SPUtils.put under
 * Constant.TOKEN_KEY, and the response is returned unchanged.
 */
package com.valtabex.android.common.http

import android.content.Context
import com.valtabex.android.common.Constant
import com.valtabex.android.common.loge
import com.valtabex.android.common.utils.SPUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.ArrayList

class ReceivedCookiesInterceptor(val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (originalResponse.headers("Authorization").isNotEmpty()) {
            val cookies = originalResponse.headers("Authorization")
            val cookieBuffer: MutableList<String> = ArrayList()
            for (s in cookies) {
                cookieBuffer.add(s)
            }
            // Only the first header value counts; the emptiness check above guarantees index 0
            // exists.
            if (!cookieBuffer[0].isBlank()) {
                Constant.TOKEN = cookieBuffer[0]
                "ReceivedCookiesInterceptor: token kept".loge()
                SPUtils.put(context, Constant.TOKEN_KEY, cookieBuffer[0])
            }
        }
        return originalResponse
    }
}
