/*
 * Wraps a single positionName string; AreaPositionFirstEntity.positionInfo holds a list of these.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class AreaPositionSecondEntity(
    var positionName: String
)
