package com.valtabex.qq.ymqcserviceapp.api

/**
 * education and workEx share EduWEntity; workType and workLable share LabelWEntity.
 */
data class EduAndWorkYearEntity(
        var education: List<EduWEntity>,
        var workEx: List<EduWEntity>,
        var workType:List<LabelWEntity>,
        var workLable:List<LabelWEntity>
)
