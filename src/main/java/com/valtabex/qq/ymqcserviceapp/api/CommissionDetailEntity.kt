/*
 * Describes a post's commission standard; being Serializable, instances can pass through Java
 * serialization.
 */
package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

data class CommissionDetailEntity(
        var createTime: String,
        var id: Int,
        var lable: String?,
        var postId: Int,//岗位id
        var remark: String,
        var standard: String,//提成标准
        var updateTime: String
): Serializable
