/*
 * Record of a companyId's account create and end times as strings, a renewal value and its own
 * timestamps.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class CompanyRemindRecord(
        var accountCreateTime: String,
        var accountEndTime: String,
        var companyId: Int,
        var createTime: String,
        var id: Int,
        var renewal: String,
        var updateTime: String
)
