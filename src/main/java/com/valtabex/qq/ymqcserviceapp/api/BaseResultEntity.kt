package com.valtabex.qq.ymqcserviceapp.api

/**
 * data is non-null unless the caller picks a nullable T.
 */
data class BaseResultEntity<T> (
    var code: Int,
    var message: String,
    var data: T
)
