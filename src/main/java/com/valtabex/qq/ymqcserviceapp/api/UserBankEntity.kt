package com.valtabex.qq.ymqcserviceapp.api

/**
 * Function: 用户的银行卡实体
 */
data class UserBankEntity(var accountNo: String,
                       var bankId: Int,
                       var bankName: String,
                       var createTime: String,
                       var id: Int,
                       var image: String,
                       var mobile: String,
                       var name: String,
                       var updateTime: String,
                       var userId: Int
)
