package com.valtabex.qq.ymqcserviceapp.api

/**
 * Destructuring gives location as component1 and words as component2.
 */
data class 民族(
    var location: LocationXXXXX,
    var words: String
) {
    override fun toString(): String {
        return "民族(location=$location, words=$words)"
    }
}
