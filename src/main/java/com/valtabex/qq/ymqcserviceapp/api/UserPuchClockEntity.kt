/*
 * Data holder for one record: two status strings, creation and update times, name, mobile, an
 * image string and an integer id.
 */
package com.valtabex.qq.ymqcserviceapp.api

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
