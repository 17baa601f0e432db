package com.valtabex.qq.ymqcserviceapp.api

/**
 * Both properties are var, so hashCode changes if either one is reassigned.
 */
data class 公民身份号码(
    var location: LocationX,
    var words: String
) {
    override fun toString(): String {
        return "公民身份号码(location=$location, words=$words)"
    }
}
