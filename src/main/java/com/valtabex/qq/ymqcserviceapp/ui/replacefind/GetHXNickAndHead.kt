/*
 * Looks up a nickname and head by name through apiService and gives the result to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.UserEntity

/**
 * The block body returns Unit, the same as its expression-bodied siblings.
 */
suspend fun getHXNickAndHeadRequest(func: (BaseResultEntity<UserEntity>) -> Unit, name: String) {
    func(ApiServiceClient.apiService.getHXNickAndHead(name))
}
