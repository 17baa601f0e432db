package com.valtabex.qq.ymqcserviceapp.api

/**
 * child is a read-only val, while the group's own fields stay mutable.
 */
data class SubmitGroupEntity(
    var isSelectGroup: Boolean,
    var icon: String,
    var companyName: String,
    var submitNum: Int,
    val child: List<SubmitChildEntity>
)
