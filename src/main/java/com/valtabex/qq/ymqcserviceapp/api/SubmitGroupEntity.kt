/*
 * A selectable company group with a submission count and a read-only list of child rows.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class SubmitGroupEntity(
    var isSelectGroup: Boolean,
    var icon: String,
    var companyName: String,
    var submitNum: Int,
    val child: List<SubmitChildEntity>
)
