package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

/**
 * Java serialization writes the whole object graph, so CompanyEntity and CommissionDetailEntity
 * must be Serializable too, or writing this object throws NotSerializableException. Only
 * workLableName is nullable; every other property needs a non-null value. equals, hashCode and
 * copy cover all of these constructor properties.
 */
data class PositionListData(
    var browsId:Int ,
    var collectTime: String,
    var collected: String,
    var company:CompanyEntity,
    var commission:String,
    var commissionDetail:CommissionDetailEntity,
    var companyId: Int,
    var companyName: String,
    var createTime: String,
    var deliver:String,
    var delivered: String,
    var deliveryTime: String,
    var distance: String,
    var education:String,
    var entryAward: String,
    var entryLable: Int,
    var faceMethod: Int,
    var hangyeName: String,
    var hangyeType: Int,
    var hangyeTypeParent:Int,
    var havePostCount:Int,
    var pendingCount:Int,
    var summCount:Int,
    var id: Int,
    var invitedId:String,
    var latitude: String,
    var longitude: String,
    var monthlySalary:String,
    var peopleNum: String,
    var period: String,
    var postCount:Int,
    var prescription:String,
    var publisher: String,
    var quickly: Int,
    var responsibilityDescription:String,
    var salaryMethod:String,
    var school: Int,
    var status:String,
    var title: String,
    var top: String,
    var topEnd:String,
    var toper: String,
    var updateTime: String,
    var userId: Int,
    var userName:String,
    var image: String,
    var weeklyLable: Int,
    var weeklyPay: String,
    var workAddress: String,
    var workLabelId: String,
    var workLableName: String?,
    var workName: String,
    var workTime: String,
    var workType: String,
    var invitedCount:Int,
    var submitCount:Int,
    var unit: String,
    var isFree:String
):
    Serializable
