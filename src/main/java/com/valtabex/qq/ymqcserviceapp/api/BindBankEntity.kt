/*
 * Holds one bank record: id, image, names, and creation/update timestamps.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class BindBankEntity(
    var id: Int,
    var image: String,
    var name: String,
    var englishName: String,
    var createTime: String,
    var updateTime: String
)
