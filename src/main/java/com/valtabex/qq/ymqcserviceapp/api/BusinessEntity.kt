/*
 * Mutable record of a company's details, including management, location, licence, card images and
 * term.
 */
package com.valtabex.qq.ymqcserviceapp.api

class BusinessEntity {
    var id = 0
    /**
     * Numeric management id kept alongside the management text in the next field.
     */
    var managementId = 0
    var management: String = ""
    var briefIntroduction: String = ""
    var address: String = ""
    var companyNumName: String = ""
    var companyType: String = ""
    var image1: String = ""
    /**
     * Coordinates are kept as strings, not numbers, and default to empty.
     */
    var latitude: String = ""
    var longitude: String = ""
    var companyName: String = ""
    var legalName: String = ""
    var licenseImage: String = ""
    var mobile: String = ""
    var openTime: String = ""
    var endTime: String = ""
    var region: String = ""
    /**
     * Region id is a String, unlike the Int ids above.
     */
    var regionId: String = ""
    var yearLimit: String = ""
    var cardImage1: String = ""
    var cardImage2: String = ""
}
