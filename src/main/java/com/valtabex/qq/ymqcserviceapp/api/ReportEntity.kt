package com.valtabex.qq.ymqcserviceapp.api

/**
 * Fields are non-null; equality also compares the nested postRelease value.
 */
data class ReportEntity(
    var createTime: String,
    var description: String,
    var id: Int,
    var ignore: String,
    var postRelease: PositionListData,
    var reason: String,
    var reportId: Int,
    var reportPhone: String,
    var reportPostId: Int,
    var reportTitle: String,
    var updateTime: String,
    var voucherImage1: String,
    var watch: String
)
