package com.valtabex.qq.ymqcserviceapp.api

/**
 * Entries sit in list; number is a separate field and nothing ties it to list's size.
 */
data class ClockRecordEntity(
        var createTime: String,
        var id: Int,
        var list: List<UserPuchClockEntity>,
        var number: Int,
        var todayTime: String,
        var updateTime: String
)
