package com.valtabex.qq.ymqcserviceapp.api

/**
 * Two instances are equal only when location and words are both equal.
 */
data class 性别(
    var location: LocationXXXX,
    var words: String
) {
    override fun toString(): String {
        return "性别(location=$location, words=$words)"
    }
}
