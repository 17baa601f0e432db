/*
 * Holds a login result; openid, unionid and user have no defaults, so they must be given.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class LoginEntity(
    var status:Int=0,
    var openid:String,
    var unionid:String,
    var token:String="",
    var user:UserEntity,
    var wxName:String="",
    var wxHeadImage:String=""
) {
}
