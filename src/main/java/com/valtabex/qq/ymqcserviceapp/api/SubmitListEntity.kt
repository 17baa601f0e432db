package com.valtabex.qq.ymqcserviceapp.api

/**
 * Nothing ties totalCount to list.size; each is set on its own.
 */
data class SubmitListEntity(
    var totalCount: Int,//总条数
    var list: MutableList<ResumeEntity>//简历集合
)
