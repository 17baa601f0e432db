package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

/**
 * Serializable, but the Any time fields must hold serializable values, or writing fails.
 */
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
