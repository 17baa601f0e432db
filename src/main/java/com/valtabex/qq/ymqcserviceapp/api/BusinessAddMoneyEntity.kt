/*
 * Mutable holder for a company's name, region, open/end times and year limit.
 */
package com.valtabex.qq.ymqcserviceapp.api

class BusinessAddMoneyEntity {
    var companyName: String = ""
    var endTime: String = ""
    /**
     * Type is inferred as Int from the literal 0.
     */
    var id=0
    var openTime: String = ""
    var region: String = ""
    var yearLimit: String = ""
}
