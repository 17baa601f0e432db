/*
 * Serializable data record of education details and ids; createTime and updateTime are typed Any,
 * so readers must check their runtime type before use.
 */
package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

data class EducationExperience(
        var createTime:Any,
        var education: String,
        var experience: String,
        var id: Int,
        var major: String,
        var schoolName: String,
        var stadyTime: String,
        var updateTime: Any,
        var userId: Int
): Serializable
