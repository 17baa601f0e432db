/*
 * Holds a time string paired with a title, both mutable.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class TimeAxis(var time: String,
                var title: String)
