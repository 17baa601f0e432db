package com.valtabex.qq.ymqcserviceapp.api

/**
 * Every field has a default, so LabelWEntity() builds with zeros and empty strings.
 */
data class LabelWEntity(
    var id:Int=0,
    var name:String="",
    var type:Int=0,
    var createTime:String="",
    var updateTime:String=""
) {
}
