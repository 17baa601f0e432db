/*
 * Plain mutable record of id, timestamps, type, name and parentId values.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class CommonSizeEntity(
        var id: Int,
        var createTime: String,
        var updateTime: String,
        var type: String,
        var name: String,
        var parentId: Int
)
