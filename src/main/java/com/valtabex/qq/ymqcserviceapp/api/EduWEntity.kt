/*
 * Every field has a default, so an instance can be built with no arguments.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class EduWEntity(
        var id: Int = 0,
        var typeName: String = "",
        var type: Int = 0,
        var createTime: String = "",
        var updateTime: String = ""
)
