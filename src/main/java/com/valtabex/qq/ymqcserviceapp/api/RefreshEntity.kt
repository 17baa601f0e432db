/*
 * Carries a refresh result: a status code, two coin counts and a nullable, untyped postRelease
 * value.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class RefreshEntity(
    var postRelease: Any?,
    var status: Int,
    var bitCoin: Int,
    var haveBitCoin: Int
)
