/*
 * Holds a mutable unit price and balance, both stored as Double.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class AccountUnitEntity(
    var unitPrice:Double,  // 单价
    var balance:Double,  // 余额
)
