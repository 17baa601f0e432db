/*
 * Bundles eight mutable, non-null String fields into one data class with generated equality and
 * copy.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class WxEntity(
    var appId: String,
    var nonceStr: String,
    var orderId: String,
    var packageStr: String,
    var partnerId: String,
    var prepayId: String,
    var sign: String,
    var timeStamp: String
)
