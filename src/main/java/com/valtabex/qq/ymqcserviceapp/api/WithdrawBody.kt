package com.valtabex.qq.ymqcserviceapp.api

/**
 * Fields default to zero or empty, so unset ones hold those values, never null.
 */
class WithdrawBody {
    var bankCardId = 0
    var price = 0.0
    var type = 0
    var account = ""
    var name = ""
}
