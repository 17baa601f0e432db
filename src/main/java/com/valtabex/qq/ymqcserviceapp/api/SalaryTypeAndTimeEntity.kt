/*
 * Holds two lists of LabelWEntity entries, named metheod and time.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class SalaryTypeAndTimeEntity (
    var metheod:List<LabelWEntity>,
    var time:List<LabelWEntity>
)
