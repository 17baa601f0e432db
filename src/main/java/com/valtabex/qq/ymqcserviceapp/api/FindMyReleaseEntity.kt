/*
 * Holds mutable search, filter, sort and paging fields, each defaulting to zero or an empty
 * string.
 */
package com.valtabex.qq.ymqcserviceapp.api

class FindMyReleaseEntity{
    var hangyeType: Int=0
    var hangyeTypeParent: Int=0
    var pageNo: Int=0
    var sorted: Int=0
    var publisher: String=""
    var hangyeName: String=""
    var workType: String=""
    /**
     * Start and end times are kept as plain strings, not parsed dates.
     */
    var endTime: String=""
    var startTime: String=""
    var searchWord: String=""
    var searchArea: String=""
    var region: String=""//区域名
}
