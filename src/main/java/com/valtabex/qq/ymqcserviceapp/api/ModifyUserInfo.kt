package com.valtabex.qq.ymqcserviceapp.api

class ModifyUserInfo {
    /**
     * Non-null and empty until assigned, so unset reads give an empty string.
     */
    var imageHead: String = ""
}
