/*
 * Generic wrapper with an Int code and message carrying two independently typed payloads, data and
 * data1.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class BaseDoubleResultEntity<T,V>(
    var code: Int,
    var message: String,
    var data: T,
    var data1: V
)
