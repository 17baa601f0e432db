package com.valtabex.qq.ymqcserviceapp.api

class ClockEntity {
    var title: String = ""
    var address: String = ""
    var earliestTime:String=""
    var effectiveRange: String = ""
    /**
     * Inferred as String from the empty initializers, so coordinates need parsing, like the time
     * and range fields.
     */
    var latitude=""
    var longitude=""
    var latestTime:String=""
}
