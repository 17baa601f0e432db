package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

/**
 * 打卡二维码实体类
 **/
data class QrCodeEntity(
    var address: String,
    var createTime: String,
    var earliestTime: String,
    var effectiveRange: String,
    var id: Int,
    var latestTime: String,
    var latitude: String,
    var longitude: String,
    var qrAdress: String,
    var title: String,
    var updateTime: String,
    var userId: Int
) : Serializable
