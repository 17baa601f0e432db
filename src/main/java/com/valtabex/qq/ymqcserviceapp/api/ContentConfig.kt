package com.valtabex.qq.ymqcserviceapp.api

/**
 * Here type is an Int, unlike the String type of the sibling entities.
 */
data class ContentConfig(
        var id: Int,
        var createTime: String,
        var updateTime: String,
        var content: String,
        var name: String,
        var type: Int
)
