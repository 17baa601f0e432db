package com.valtabex.qq.ymqcserviceapp.api

/**
 * All fields are required; times stay strings and money is a floating Double.
 */
data class DetailBudgetsEntity(
        var createTime: String,
        var updateTime: String,
        var money: Double,
        var title: String,
        var type: String,
        var flag: String,
        var userId: Int
)
