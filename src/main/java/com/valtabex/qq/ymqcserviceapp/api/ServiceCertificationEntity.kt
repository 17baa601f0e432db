package com.valtabex.qq.ymqcserviceapp.api

/**
 * Unlike ServiceEntity, userId here is an Int, and both identity numbers are stored separately.
 */
data class ServiceCertificationEntity (
    var id:Int,
    var createTime:String,//申请时间
    var updateTime:String,//审核时间
    var backImg:String,//身份证反面
    var identityNum:String,//身份证号码
    var identityNum2:String,//身份证号码
    var name:String,//真实姓名
    var positiveImg:String,//身份证正面
    var userId:Int,//客服id
    var mobile:String,//手机号
    var initialPassword:String//初始密码
)
