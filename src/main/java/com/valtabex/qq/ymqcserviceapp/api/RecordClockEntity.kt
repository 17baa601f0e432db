/*
 * Holds a clock record's start and end times as strings, both empty until assigned.
 */
package com.valtabex.qq.ymqcserviceapp.api

class RecordClockEntity{
    var startTime: String = ""//开始时间
    var endTime: String = ""//结束时间
}
