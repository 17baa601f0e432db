package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.ModifyUserInfo

/**
 * This shares the name modifyUserInfo with another function, and a ModifyUserInfo argument selects
 * this one.
 */
suspend fun modifyUserInfoRequest(func:(modifyIcon:BaseResultEntity<Any>)->Unit, userEntity: ModifyUserInfo
) {
    val result = ApiServiceClient.apiService.modifyUserIcon(userEntity.toRequestBody())
    func(result)
}
