package com.valtabex.qq.ymqcserviceapp.api

/**
 * The fields read off an ID card, each with its words and where they sit on the image.
 */
data class WordsResult(var 住址: 住址,var 公民身份号码: 公民身份号码,var 出生: 出生, var 姓名: 姓名, var 性别: 性别, var 民族: 民族)

data class 住址(
    var location: Location,
    var words: String
)

data class 公民身份号码(
    var location: Location,
    var words: String
)

data class 出生(
    var location: Location,
    var words: String
)

data class 姓名(
    var location: Location,
    var words: String
)

data class 性别(
    var location: Location,
    var words: String
)

data class 民族(
    var location: Location,
    var words: String
)
