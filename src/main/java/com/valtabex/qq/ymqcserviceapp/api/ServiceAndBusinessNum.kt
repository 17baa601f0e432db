/*
 * Carries two Int counts: total merchants and total service staff.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class ServiceAndBusinessNum (
    var companyCount:Int,//商家总数
    var serviceCount:Int//服务人员总数
)
