/*
 * Holds one area record: its adcode, numeric id and parentId, name, description, two timestamp
 * strings and an Enum level.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.common.entity.Enum

data class AreaDataEntity(
    var adcode: String,
    var id: Int,
    var parentId: Int,
    var createTime: String,
    var description: String,
    var name: String,
    var updateTime: String,
    var level: Enum
)
