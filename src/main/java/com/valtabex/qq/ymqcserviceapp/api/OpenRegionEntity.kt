package com.valtabex.qq.ymqcserviceapp.api

/**
 * Both properties are required, so there is no no-argument constructor.
 */
data class OpenRegionEntity(var regionChildren: List<OpenAreaEntity>, var region: String)
