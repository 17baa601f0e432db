/*
 * Holds one record as mutable properties; the data class generates equals, hashCode, copy and
 * toString over all of them.
 */
package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

/**
 * Java serialization writes every property, so any value placed in an Any field must itself be
 * Serializable or writing fails with NotSerializableException.
 */
data class AreaCustomServiceEntity(
    var accountBalance: Any,
    var age: Int,
    var auth: Any,
    var birthday: Any,
    var bitcoin: Any,
    var createTime: String,
    var deposit: Any,
    var education: Any,
    var frozen: Any,
    var haveInvite: Int,
    var haveOn: Int,
    var havePublish: Int,
    var height: Any,
    var hotPostVoList: Any,
    var id: Int,
    var imageHead: String,
    var loginName: Any,
    var name: String,
    var nickName: Any,
    var openId: Any,
    var phone: String,
    var phone2: Any,
    var postReleaseList: Any,
    var posting: Any,
    var sex: String,
    var shopName: Any,
    var status: String,
    var type: Any,
    var unionId: Any,
    var updateTime: Any,
    var withdrawable: Any
):Serializable
