/*
 * Mutable record of named content text with an integer type, an id and timestamps.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class ContentConfig(
        var id: Int,
        var createTime: String,
        var updateTime: String,
        var content: String,
        var name: String,
        var type: Int
)
