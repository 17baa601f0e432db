package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

/**
 * createTime and updateTime are Any; a non-Serializable value there makes Java serialization fail.
 */
data class WorkExperience(var companyName: String, var createTime: Any, var id: Int, var updateTime: Any, var userId: Int, var work: String, var workIn: String, var workName: String) :
        Serializable
