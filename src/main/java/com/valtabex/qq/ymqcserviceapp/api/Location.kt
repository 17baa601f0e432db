package com.valtabex.qq.ymqcserviceapp.api

/**
 * Where a word sits on the ID-card image (the OCR result's box).
 */
data class Location(var left: Int, var top: Int, var width: Int, var height: Int)
