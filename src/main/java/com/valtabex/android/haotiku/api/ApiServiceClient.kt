/*
 * Creates Retrofit services lazily. Backend requests go through appClient, whose interceptors run
 * in the order added: token header, cookies, AppHttpInterceptor, then logging, so the log shows
 * the header. All services parse JSON with the Gson from getDateFormatGson, and the WeChat service
 * uses a separate client that only logs.
 */
package com.valtabex.android.haotiku.api

import com.valtabex.android.common.Constant
import com.valtabex.android.common.getDateFormatGson
import com.valtabex.android.common.getHttpLoggingInterceptor
import com.valtabex.android.common.http.ReceivedCookiesInterceptor
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.chat.MyAppApplication
import com.valtabex.qq.youmiqiancheng.api.LoginService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit服务：应用后台（地址见R.string.api_base_url）和微信开放平台（R.string.wechat_api_base_url）
 */
object ApiServiceClient {

    //请求带上登录令牌
    private val tokenInterceptor = Interceptor { chain ->
        val request = chain.request()
        // Constant.TOKEN is read for each request, so a token set after the client was built is
        // still sent; header() replaces an Authorization header that is already present.
        chain.proceed(
            if (Constant.TOKEN.isBlank()) request
            else request.newBuilder().header("Authorization", Constant.TOKEN).build()
        )
    }

    /**
     * Built on first use of a backend service; MyAppApplication.instance must already be set,
     * which its onCreate does.
     */
    private val appClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(tokenInterceptor)
            .addInterceptor(ReceivedCookiesInterceptor(MyAppApplication.instance))
            .addInterceptor(AppHttpInterceptor())
            .addInterceptor(getHttpLoggingInterceptor())
            .build()
    }

    /**
     * Builds a new Retrofit on each call; the base URL comes from string resources, and Retrofit
     * rejects one that does not end in "/".
     */
    private fun retrofit(baseUrlRes: Int, client: OkHttpClient) = Retrofit.Builder()
        .baseUrl(MyAppApplication.instance.getString(baseUrlRes))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(getDateFormatGson()))
        .build()

    /**
     * Renaming the property getter keeps it from clashing on the JVM with the explicit
     * getApiService() below.
     */
    @get:JvmName("apiServiceLazy")
    val apiService: ApiService by lazy { retrofit(R.string.api_base_url, appClient).create(ApiService::class.java) }

    fun getApiService(): ApiService = apiService

    /**
     * A separate Retrofit instance that reuses appClient, so login calls carry the same token,
     * cookies and interceptors.
     */
    val loginApiService: LoginService by lazy { retrofit(R.string.api_base_url, appClient).create(LoginService::class.java) }

    //微信接口不是应用后台的信封格式，不经过AppHttpInterceptor
    val weChatApiService: LoginService by lazy {
        // No token or cookie interceptor and no timeouts set, so OkHttp's defaults apply.
        retrofit(R.string.wechat_api_base_url, OkHttpClient.Builder().addInterceptor(getHttpLoggingInterceptor()).build())
            .create(LoginService::class.java)
    }
}
