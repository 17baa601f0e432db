/*
 * Generic wrapper pairing an Int code and a message with one payload of type T.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class BaseResultEntity<T> (
    var code: Int,
    var message: String,
    var data: T
)
