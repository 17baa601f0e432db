package com.valtabex.qq.ymqcserviceapp.api

data class 住址(
    var location: Location,
    var words: String
) {
    /**
     * Prints location through its own toString, so that class decides this part.
     */
    override fun toString(): String {
        return "住址(location=$location, words=$words)"
    }
}
