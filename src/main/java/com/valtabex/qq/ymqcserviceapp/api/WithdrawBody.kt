/*
 * Mutable body whose fields start at zero or empty until the caller sets them.
 */
package com.valtabex.qq.ymqcserviceapp.api

class WithdrawBody {
    var bankCardId = 0
    var price = 0.0
    var type = 0
    var account = ""
    var name = ""
}
