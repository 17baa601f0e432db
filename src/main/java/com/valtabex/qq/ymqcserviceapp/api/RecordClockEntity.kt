package com.valtabex.qq.ymqcserviceapp.api

/**
 * Both times start as empty strings, never null, until a caller assigns them.
 */
class RecordClockEntity{
    var startTime: String = ""//开始时间
    var endTime: String = ""//结束时间
}
