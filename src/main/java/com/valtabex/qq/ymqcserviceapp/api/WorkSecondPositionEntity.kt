/*
 * Has the same fields as WorkPositionEntity except children, and each one defaults to zero or an
 * empty string.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class WorkSecondPositionEntity(
        var id: Int = 0,
        var name: String = "",
        var parentId: Int = 0,
        var createTime: String = "",
        var updateTime: String = ""
)
