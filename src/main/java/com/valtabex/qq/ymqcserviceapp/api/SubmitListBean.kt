/*
 * Has the same fields as SubmitFilterBean, but the company id list starts as null rather than
 * empty.
 */
package com.valtabex.qq.ymqcserviceapp.api

class SubmitListBean {
    var companyId: MutableList<Int>? =null//客户id
    var serviceId: Int = 0//客服id
    var startTime: String = ""//开始时间
    var endTime: String = ""//结束时间
}
