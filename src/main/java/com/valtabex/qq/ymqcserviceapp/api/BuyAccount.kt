/*
 * Mutable holder for a purchase's payable price, amount and unit label.
 */
package com.valtabex.qq.ymqcserviceapp.api

class BuyAccount {
    var payPrice: Double = 0.0
    var amount: String = ""
    /**
     * Defaults to a non-empty label, unlike amount.
     */
    var unitPrice: String = "个"
}
