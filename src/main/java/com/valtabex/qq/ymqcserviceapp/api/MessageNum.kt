package com.valtabex.qq.ymqcserviceapp.api

/**
 * All six counts are required non-null Ints; none has a default.
 */
data class MessageNum(
    var entryCount: Int,
    var submitCount: Int,
    var intentionCount: Int,
    var pendingCount: Int,
    var notCount: Int,
    var haveCount: Int
)
