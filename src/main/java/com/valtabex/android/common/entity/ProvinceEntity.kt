/*
 * Top of a three-level name tree: province, then CityEntity, then area strings.
 */
package com.valtabex.android.common.entity

data class ProvinceEntity(
    var name: String,
    var city: List<CityEntity>
)
