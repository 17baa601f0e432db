/*
 * Mutable record of a company's region, image, login and term fields, each starting as zero or an
 * empty string.
 */
package com.valtabex.qq.ymqcserviceapp.api

class AreaCompanyEntity {
    var regionId: Int =0
    var cardImage1 = ""
    var cardImage2 = ""
    var companyName = ""
    var endTime = ""
    var initialPassword = ""
    var legalName = ""
    var licenseImage= ""
    var loginName = ""
    var mobile = ""
    var openTime = ""
    var region = ""
    var yearLimit = ""
    var authCode = ""
}
