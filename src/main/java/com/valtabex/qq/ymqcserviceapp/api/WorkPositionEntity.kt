/*
 * A position record whose nullable children list holds WorkSecondPositionEntity items; children
 * has no default value.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class WorkPositionEntity(
        var id: Int = 0,
        var name: String = "",
        var parentId: Int = 0,
        var createTime: String = "",
        var updateTime: String = "",
        var children: List<WorkSecondPositionEntity>?
)
