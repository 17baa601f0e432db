/*
 * Pairs two ClockEntityDetail values, stored under the names after and morn.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class CurrentClockEntity(
        var after:ClockEntityDetail,
        var morn:ClockEntityDetail
)
