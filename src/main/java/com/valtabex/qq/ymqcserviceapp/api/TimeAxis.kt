package com.valtabex.qq.ymqcserviceapp.api

/**
 * Neither field has a default, so both must be given; time is kept as unparsed text.
 */
data class TimeAxis(var time: String,
                var title: String)
