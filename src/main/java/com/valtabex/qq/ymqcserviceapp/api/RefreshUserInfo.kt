package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * The callback receives the whole response, not just its data field.
 */
suspend fun refreshUserInfo(func:(userInfo:Any?)->Unit){
    val result = ApiServiceClient.apiService.refreshUserInfo()
    func(result)
}
