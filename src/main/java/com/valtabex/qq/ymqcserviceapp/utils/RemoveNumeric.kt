package com.valtabex.qq.ymqcserviceapp.utils

/**
 * The text without its digits: "150元/天" gives "元/天", "3000-5000元/月" gives "-元/月".
 */
fun String.removeNumeric(): String = replace(Regex("[0-9]"), "")
