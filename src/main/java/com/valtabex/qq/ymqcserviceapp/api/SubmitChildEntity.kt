/*
 * Describes one selectable company row by a selection flag, an icon and a company name.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class SubmitChildEntity(
    var isSelectChild: Boolean,
    var icon: String,
    var companyName: String,
)
