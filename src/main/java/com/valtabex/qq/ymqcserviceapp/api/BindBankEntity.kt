package com.valtabex.qq.ymqcserviceapp.api

/**
 * Data class without defaults: all six fields are required to construct it, and equality compares
 * all of them.
 */
data class BindBankEntity(
    var id: Int,
    var image: String,
    var name: String,
    var englishName: String,
    var createTime: String,
    var updateTime: String
)
