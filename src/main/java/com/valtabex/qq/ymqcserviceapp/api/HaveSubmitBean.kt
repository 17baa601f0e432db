/*
 * Holds nullable IDs, which start null, plus strings that start empty.
 */
package com.valtabex.qq.ymqcserviceapp.api

class HaveSubmitBean {

    var ids:List<Int>? = null
    var createTime: String = ""
    var updateTime: String = ""
    var searchWord: String = ""//搜索关键词

}
