/*
 * Filter parameters whose defaults are an empty id list, a zero service id and empty time strings.
 */
package com.valtabex.qq.ymqcserviceapp.api

class SubmitFilterBean {
    var companyId: MutableList<Int> = arrayListOf()//客户id
    var serviceId: Int = 0//客服id
    var startTime: String = ""//开始时间
    var endTime: String = ""//结束时间
}
