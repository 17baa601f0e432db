package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Sends a new nickname; the overload in ModifyUserInfo.kt sends a new head image.
 */
suspend fun modifyUserInfoRequest(func:(userNickname:BaseResultEntity<Any>)->Unit, userEntityNick: ModifyUserNick) {
    val result = ApiServiceClient.apiService.modifyUserIcon(userEntityNick.toRequestBody())
    func(result)
}
