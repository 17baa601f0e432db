/*
 * Mutable holder for a clock-in point: title, address, coordinates, time window and range.
 */
package com.valtabex.qq.ymqcserviceapp.api

class ClockEntity {
    var title: String = ""
    var address: String = ""
    /**
     * Earliest and latest times are plain strings, empty by default.
     */
    var earliestTime:String=""
    var effectiveRange: String = ""
    var latitude=""
    var longitude=""
    var latestTime:String=""
}
