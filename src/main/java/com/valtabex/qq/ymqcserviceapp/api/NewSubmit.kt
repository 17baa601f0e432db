/*
 * Holds submission fields; the strings start empty, and companyId and postId start at zero.
 */
package com.valtabex.qq.ymqcserviceapp.api

class NewSubmit  {
    var name: String = "" //姓名
    var mobile: String = ""
    var number: String = ""
    var sex: String = ""
    var companyId: Int = 0
    var postId: Int = 0 //职位
}
