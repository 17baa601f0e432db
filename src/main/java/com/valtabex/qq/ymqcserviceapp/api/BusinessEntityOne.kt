/*
 * Mutable record holding only the first ten fields of BusinessEntity, with identical names and
 * defaults.
 */
package com.valtabex.qq.ymqcserviceapp.api

class BusinessEntityOne {
    var id = 0
    var managementId = 0
    var management: String = ""
    var briefIntroduction: String = ""
    var address: String = ""
    /**
     * Company number name defaults to empty.
     */
    var companyNumName: String = ""
    var companyType: String = ""
    var image1: String = ""
    var latitude: String = ""
    var longitude: String = ""
}
