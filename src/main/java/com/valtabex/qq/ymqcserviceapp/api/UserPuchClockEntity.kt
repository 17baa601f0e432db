package com.valtabex.qq.ymqcserviceapp.api

/**
 * Every field is non-null, and the times and statuses stay raw strings that nothing here parses.
 */
data class UserPuchClockEntity(
        var afterStatus: String,
        var mornStatus: String,
        var createTime: String,
        var updateTime: String,
        var name: String,
        var mobile: String,
        var image: String,
        var id: Int
)
