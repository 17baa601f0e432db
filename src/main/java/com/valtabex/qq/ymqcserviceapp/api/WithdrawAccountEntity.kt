/*
 * Data class for one saved account record, with default and deleted flags, owner and audit fields.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class WithdrawAccountEntity(
        var account: String,
        var createBy: String,
        var createTime: String,
        var id: Int,
        var isDefault: Boolean,
        var isDeleted: Boolean,
        var tails: Any,
        var truename: String,
        var type: Int,
        var updateBy: String,
        var updateTime: String,
        var userId: Int
)
