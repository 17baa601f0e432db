package com.valtabex.qq.ymqcserviceapp.api

/**
 * Where a word sits on the ID-card image (the OCR result's box), one class per field of WordsResult.
 */
data class Location(var left: Int, var top: Int, var width: Int, var height: Int)

data class LocationX(var left: Int, var top: Int, var width: Int, var height: Int)

data class LocationXX(var left: Int, var top: Int, var width: Int, var height: Int)

data class LocationXXX(var left: Int, var top: Int, var width: Int, var height: Int)

data class LocationXXXX(var left: Int, var top: Int, var width: Int, var height: Int)

data class LocationXXXXX(var left: Int, var top: Int, var width: Int, var height: Int)
