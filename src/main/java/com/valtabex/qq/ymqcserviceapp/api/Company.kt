package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

/**
 * Java serialization writes every field, so each value held in an Any-typed field must itself be
 * Serializable, or writing the object throws NotSerializableException. All fields are non-null and
 * have no defaults.
 */
data class Company(
    var account: Any,
    var address: String,
    var area: String,
    var areaId: Int,
    var bank: Any,
    var bitcoin: Any,
    var briefIntroduction: String,
    var cardImage1: String,
    var cardImage2: String,
    var companyName: String,
    var companyNum: Int,
    var companyNumName: String,
    var companyType: String,
    var count: Any,
    var createTime: String,
    var endTime: String,
    var going: Any,
    var haveInvite: Any,
    var haveOn: Any,
    var havePublish: Any,
    var id: Int,
    var image1: String,
    var image2: Any,
    var image3: Any,
    var image4: Any,
    var image5: Any,
    var latitude: String,
    var legalName: String,
    var licenseImage: String,
    var longitude: String,
    var mainFlag: String,
    var management: String,
    var managementId: Int,
    var mobile: String,
    var openTime: String,
    var out: Any,
    var postReleases: Any,
    var region: String,
    var regionId: Int,
    var remind: Any,
    var shopName: Any,
    var status: String,
    var updateTime: String,
    var used: Any,
    var userId: Int,
    var userdId: Int,
    var yearLimit: String
): Serializable
