/*
 * Holds six Int counts, and none has a default, so all must be given.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class MessageNum(
    var entryCount: Int,
    var submitCount: Int,
    var intentionCount: Int,
    var pendingCount: Int,
    var notCount: Int,
    var haveCount: Int
)
