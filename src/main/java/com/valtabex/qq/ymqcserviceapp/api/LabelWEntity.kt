/*
 * Holds a label's id, name, type and two time strings, and every field has a default.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class LabelWEntity(
    var id:Int=0,
    var name:String="",
    var type:Int=0,
    var createTime:String="",
    var updateTime:String=""
) {
}
