/*
 * Pairs the price of one resume, kept as text, with an integer coin balance.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class SingleAndRemainCoin(
    var unitPrice: String,//一比简历价格
    var bitcion: Int,//剩余金币
)
