/*
 * Plain data record holding a Double money amount, string timestamps, title, type and flag, and an
 * integer userId.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class DetailBudgetsEntity(
        var createTime: String,
        var updateTime: String,
        var money: Double,
        var title: String,
        var type: String,
        var flag: String,
        var userId: Int
)
