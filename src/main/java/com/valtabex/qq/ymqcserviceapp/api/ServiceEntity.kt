package com.valtabex.qq.ymqcserviceapp.api

class ServiceEntity {
    var backImg: String = ""//身份证反面
    var createTime: String = ""//创建时间
    var identityNum: String = ""//身份证号
    var identityNum2: String = ""//身份证号
    var initialPassword: String = ""//初始密码
    var mobile: String = ""//电话号码
    var name: String = ""//姓名
    var positiveImg: String = ""//身份证正面
    /**
     * Kept as a String, while ServiceCertificationEntity declares userId as Int.
     */
    var userId: String = ""//客服id
    var updateTime: String = ""//更改时间
}
