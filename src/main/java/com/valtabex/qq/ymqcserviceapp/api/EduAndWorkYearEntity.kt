/*
 * Groups four lists: education and workEx hold EduWEntity items, and workType and workLable hold
 * LabelWEntity items; only workType is a read-only List.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class EduAndWorkYearEntity(
        var education: MutableList<EduWEntity>,
        var workEx: MutableList<EduWEntity>,
        var workType:List<LabelWEntity>,
        var workLable:MutableList<LabelWEntity>
)
