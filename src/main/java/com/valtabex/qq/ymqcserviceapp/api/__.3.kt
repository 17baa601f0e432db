package com.valtabex.qq.ymqcserviceapp.api

/**
 * copy() can replace location or words alone and keep the other unchanged.
 */
data class 姓名(
    var location: LocationXXX,
    var words: String
) {
    override fun toString(): String {
        return "姓名(location=$location, words=$words)"
    }
}
