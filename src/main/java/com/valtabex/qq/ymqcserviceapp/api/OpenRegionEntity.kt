/*
 * Groups a list of area records under one region string.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class OpenRegionEntity(var regionChildren: List<OpenAreaEntity>, var region: String)
