package com.valtabex.qq.ymqcserviceapp.api

/**
 * All fields are non-null and mutable; equals, hashCode and copy cover every field, both lists
 * included. Balance amounts are Strings, so parse them before arithmetic.
 */
data class ShopServiceReleaseEntity(
    var accountBalance: String,
    var age: Int,
    var auth: String,
    var birthday: String,
    var bitcoin: Int,
    var createTime: String,
    var deposit: Int,
    var education: String,
    var frozen: String,
    var haveInvite: Int,
    var haveOn: Int,
    var havePublish: Int,
    var height: Int,
    var hotPostVoList: List<PositionListData>,
    var id: Int,
    var imageHead: String,
    var loginName: String,
    var name: String,
    var nickName: String,
    var openId: String,
    var phone: String,
    var phone2: String,
    var postReleaseList: List<PositionListData>,
    var posting: Int,
    var sex: String,
    var shopName: String,
    var status: String,
    var type: String,
    var unionId: String,
    var updateTime: String,
    var withdrawable: String
)
