package com.valtabex.qq.ymqcserviceapp.api

/**
 * postRelease is the only nullable field, and its type is left open as Any?.
 */
data class RefreshEntity(
    var postRelease: Any?,
    var status: Int,
    var bitCoin: Int,
    var haveBitCoin: Int
)
