/*
 * Declares Retrofit endpoints for WeChat, SMS and password login, plus the mobile-number and
 * password flows around them. Every method is suspend, so Retrofit returns the parsed body
 * directly. It throws on network failure and on non-2xx responses, so callers must catch. All
 * responses except the WeChat code exchange are wrapped in BaseResultEntity.
 */
package com.valtabex.qq.youmiqiancheng.api

import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.LoginEntity
import com.valtabex.qq.ymqcserviceapp.api.WechatInfoEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginService {
    /**
     * The grant_type value comes from the caller, and WxViewModel passes authorization_code. The
     * response is parsed straight into WechatInfoEntity with no result wrapper.
     */
    @GET("sns/oauth2/access_token")
    suspend fun getWechatInfo(
        @Query("appid") appid: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String,
    ): WechatInfoEntity
    //微信是授权登录
    @GET("api/login/weChatLogin2")
    suspend fun weChatLogin(
        @Query("code") code: String,
        @Query("type") type: Int ,
    ): BaseResultEntity<LoginEntity>

    @POST("api/login/smsLogin")
    suspend fun smsLogin(
        @Query("authCode") authCode: String,
        @Query("mobile") mobile: String
    ): BaseResultEntity<LoginEntity>
    //密码放在表单请求体里，不进URL
    @FormUrlEncoded
    @POST("api/login/passwordLogin2")
    suspend fun passwordLogin(
        @Query("mobile") loginName: String,
        @Field("password") password: String
    ): BaseResultEntity<LoginEntity>

    //校验手机号
    @POST("api/login/verificationMobile")
    suspend fun verificationMobile(@Query("mobile") mobile: String): BaseResultEntity<Boolean>

    //获取验证码
    @GET("api/login/getVerficationCode")
    suspend fun getVerificationCode(
        @Query("mobile") mobile: String,
        @Query("type") type: Int
    ): BaseResultEntity<String>
    /**
     * The WeChat openid, unionid and name are sent as query parameters together with the SMS code
     * and the mobile number.
     */
    @POST("api/login/bindingMobile2")
    suspend fun bindingMobile(
        @Query("authCode") code: String,
        @Query("mobile") mobile: String,
        @Query("openid") openId: String,
        @Query("unionid") unionid: String,
        @Query("wxName") wxName: String
    ): BaseResultEntity<LoginEntity>

    //忘记密码
    @FormUrlEncoded
    @POST("api/login/updatePassword")
    suspend fun forgetPassword(
        @Query("authCode") authCode: String,
        @Query("mobile") mobile: String,
        @Field("password") password: String,
    ): BaseResultEntity<Any>


}
