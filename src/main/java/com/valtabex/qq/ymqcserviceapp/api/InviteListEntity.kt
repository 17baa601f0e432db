/*
 * Holds one invite-list row: an id, head image, nickname and four Double money amounts.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class InviteListEntity(
    var id:Int,
    var headImage:String,
    var nickName:String,
    var registerMoney:Double,
    var perfectMoney:Double,
    var certMoney:Double,
    var totalMoney:Double
) {
}
