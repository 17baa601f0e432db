package com.valtabex.qq.ymqcserviceapp.api

/**
 * Every field has a default, so it can be built empty; equality is by identity.
 */
class BusinessAddMoneyEntity {
    var companyName: String = ""
    var endTime: String = ""
    var id=0
    var openTime: String = ""
    var region: String = ""
    var yearLimit: String = ""
}
