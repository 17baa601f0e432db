/*
 * Pairs a city name with its area names; ProvinceEntity nests a list of these.
 */
package com.valtabex.android.common.entity

data class CityEntity(
    var name: String,
    var area: List<String>
)
