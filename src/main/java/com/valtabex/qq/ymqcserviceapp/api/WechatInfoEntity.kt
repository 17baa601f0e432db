/*
 * Fields use the snake_case names of a WeChat OAuth token response, so JSON keys map onto them
 * directly.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class WechatInfoEntity(
    var access_token: String,
    var expires_in: Long,
    var refresh_token: String,
    var openid: String,
    var scope: String,
    var unionid: String
)
