package com.valtabex.qq.ymqcserviceapp.api

class ModifyUserNick {
    /**
     * Non-null and empty until assigned, so unset reads give an empty string.
     */
    var nickName: String = ""
}
