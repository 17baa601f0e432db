package com.valtabex.qq.ymqcserviceapp.api

/**
 * education and workEx share EduWEntity; workType and workLable share LabelWEntity.
 */
data class EduAndWorkYearEntity(
        var education: MutableList<EduWEntity>,
        var workEx: MutableList<EduWEntity>,
        var workType:List<LabelWEntity>,
        var workLable:MutableList<LabelWEntity>
)
