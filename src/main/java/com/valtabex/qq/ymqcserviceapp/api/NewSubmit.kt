package com.valtabex.qq.ymqcserviceapp.api

class NewSubmit  {
    var name: String = "" //姓名
    var mobile: String = ""
    var number: String = ""
    var sex: String = ""
    /**
     * Both ids stay 0 until assigned; the text fields stay empty.
     */
    var companyId: Int = 0
    var postId: Int = 0 //职位
}
