package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient

class ModifyUserInfo {
    var imageHead: String = ""
}

/**
 * Sends a new head image; the overload in ModifyUserNickname.kt sends a new nickname.
 */
suspend fun modifyUserInfoRequest(func:(modifyIcon:BaseResultEntity<Any>)->Unit, userEntity: ModifyUserInfo
) {
    val result = ApiServiceClient.apiService.modifyUserIcon(userEntity.toRequestBody())
    func(result)
}
