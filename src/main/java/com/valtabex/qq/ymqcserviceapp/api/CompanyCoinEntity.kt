/*
 * Mutable record pairing a companyId with coin and bitCoin integers, plus title, type and
 * timestamps.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class CompanyCoinEntity(
        var bitCoin: Int,
        var coin: Int,
        var companyId: Int,
        var createTime: String,
        var id: Int,
        var title: String,
        var type: String,
        var updateTime: String
)
