package com.valtabex.qq.ymqcserviceapp.api

/**
 * Neither count has a default, so both must be supplied when constructing.
 */
data class ServiceAndBusinessNum (
    var companyCount:Int,//商家总数
    var serviceCount:Int//服务人员总数
)
