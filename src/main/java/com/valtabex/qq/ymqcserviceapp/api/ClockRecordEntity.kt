/*
 * Groups punch entries in list, with number and todayTime kept alongside them.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class ClockRecordEntity(
        var createTime: String,
        var id: Int,
        var list: List<UserPuchClockEntity>,
        var number: Int,
        var todayTime: String,
        var updateTime: String
)
