package com.valtabex.qq.ymqcserviceapp.api

/**
 * Pairs the metheod and time option lists; both are declared non-null.
 */
data class SalaryTypeAndTimeEntity (
    var metheod:List<LabelWEntity>,
    var time:List<LabelWEntity>
)
