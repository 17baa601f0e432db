/*
 * Holds one report record: its text fields, timestamps and ids, plus the PositionListData it
 * refers to.
 */
package com.valtabex.qq.ymqcserviceapp.api

/**
 * As a data class, equality, hashCode and copy cover all thirteen mutable properties.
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
