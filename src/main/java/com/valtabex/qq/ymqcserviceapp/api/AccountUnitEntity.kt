package com.valtabex.qq.ymqcserviceapp.api

/**
 * Both amounts are plain Doubles with no currency or unit attached.
 */
data class AccountUnitEntity(
    var unitPrice:Double,  // 单价
    var balance:Double,  // 余额
)
