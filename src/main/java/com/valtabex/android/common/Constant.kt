/*
 * Process-wide mutable login state and preference key names. TOKEN is read on every backend
 * request and sent as the Authorization header when it is not blank, and all of it starts from
 * these initial values in a new process.
 */
package com.valtabex.android.common

/**
 * 全局配置与登录状态
 */
object Constant {
    //是否已登录
    var IS_LOGIN: Boolean = false
    //隐私政策对话框是否已弹出过
    var isFirstPop: Boolean = false
    //当前登录令牌，随每个请求发回服务器
    var TOKEN: String = ""

    //SharedPreferences的键
    const val TOKEN_KEY = "token_key"
    const val USER_TYPE_KEY = "user_type_key"
    const val USER_ID = "user_id"
    const val USER_PHONE_KEY = "user_phone_key"
    const val USER_PASSWORD_KEY = "user_password_key"
    const val USER_AREA_NAME = "user_area_name"

    //选择图片的请求码
    const val IMAGE_REQUEST_CODE = 0x0101

    //微信开放平台（AppSecret只在服务器端）
    const val WECHAT_APP_ID = "wx5a1b2c3d4e5f6a7b"
}
