package com.valtabex.qq.ymqcserviceapp.api

//打卡详情实体类
data class ClockEntityDetail(
        var id: Int,
        var createTime: String,
        var updateTime: String,
        var arrange: String,//安排
        var address: String,
        var latitude: String,
        var longitude: String,
        var status: String,
        var userId: Int,
        var createId: Int,
        var workTime: String,
        var scanAddress: String,
        var type: String,
        var money: Double,
        var num: Int,
        var qrcodeId: Int
)
