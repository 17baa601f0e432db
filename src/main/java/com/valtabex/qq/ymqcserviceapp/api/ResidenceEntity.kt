/*
 * Holds one residence record with area, company, mobile and timestamp fields.
 */
package com.valtabex.qq.ymqcserviceapp.api

/**
 * Timestamps stay plain strings; nothing here parses or checks them.
 */
data class ResidenceEntity(
    var area: String,
    var areaId: Int,
    var companyName: String,
    var createTime: String,
    var description: String,
    var id: Int,
    var mobile: String,
    var shareId: Int,
    var updateTime: String
)
