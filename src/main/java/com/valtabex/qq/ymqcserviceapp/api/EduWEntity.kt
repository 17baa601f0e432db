package com.valtabex.qq.ymqcserviceapp.api

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
data class EduWEntity(
        var id: Int = 0,
        var typeName: String = "",
        var type: Int = 0,
        var createTime: String = "",
        var updateTime: String = ""
)
