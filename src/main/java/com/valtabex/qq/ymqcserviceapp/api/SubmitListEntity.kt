/*
 * Pairs a resume list with a total count that is stored as a separate number.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class SubmitListEntity(
    var totalCount: Int,//总条数
    var list: MutableList<ResumeEntity>//简历集合
)
