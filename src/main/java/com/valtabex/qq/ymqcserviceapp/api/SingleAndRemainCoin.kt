package com.valtabex.qq.ymqcserviceapp.api

/**
 * The price is kept as a String, while the remaining balance is an Int count.
 */
data class SingleAndRemainCoin(
    var unitPrice: String,//一比简历价格
    var bitcion: Int,//剩余金币
)
