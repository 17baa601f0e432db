package com.valtabex.qq.ymqcserviceapp.api

data class AlipayEntity(

    var id:Int,  // 主键id
    var acount: String,  // 收款账号
    var name: String,  // 姓名
    var createTime: String,  // 创建时间
    var updateTime: String,  // 更新时间
    var userId:Int  // 用户id
)
