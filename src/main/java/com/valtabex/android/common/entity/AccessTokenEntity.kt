/*
 * Mutable holder for token strings, expiry and identifiers; equality compares all six properties.
 */
package com.valtabex.android.common.entity

data class AccessTokenEntity(
var access_token: String,
var expires_in: Int,
var refresh_token: String,
var openid: String,
var scope: String,
var unionid: String
)
