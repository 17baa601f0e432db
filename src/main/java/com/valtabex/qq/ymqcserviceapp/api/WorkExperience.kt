/*
 * A serializable record of one work history entry, linked to a user through userId.
 */
package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

data class WorkExperience(var companyName: String, var createTime: Any, var id: Int, var updateTime: Any, var userId: Int, var work: String, var workIn: String, var workName: String) :
        Serializable
