package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.ModifyUserNick

/**
 * This overloads modifyUserInfo, and a ModifyUserNick argument selects it over the ModifyUserInfo
 * version.
 */
suspend fun modifyUserInfoRequest(func:(userNickname:BaseResultEntity<Any>)->Unit, userEntityNick: ModifyUserNick) {
    val result = ApiServiceClient.apiService.modifyUserIcon(userEntityNick.toRequestBody())
    func(result)
}
