/*
 * Holds a single mutable nickName that starts as an empty string.
 */
package com.valtabex.qq.ymqcserviceapp.api

class ModifyUserNick {
    var nickName: String = ""
}
