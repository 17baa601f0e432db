package com.valtabex.qq.ymqcserviceapp.api

data class 出生(
    var location: LocationXX,
    var words: String
) {
    /**
     * Same layout as a data class: class name, then each property as name=value.
     */
    override fun toString(): String {
        return "出生(location=$location, words=$words)"
    }
}
