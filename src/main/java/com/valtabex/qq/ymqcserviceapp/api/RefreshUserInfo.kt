/*
 * Fetches a UserEntity with no arguments and passes the wrapped result to func.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun refreshUserInfoRequest(func:(userInfo:BaseResultEntity<UserEntity>)->Unit){
    val result = ApiServiceClient.apiService.refreshUserInfo()
    func(result)
}
