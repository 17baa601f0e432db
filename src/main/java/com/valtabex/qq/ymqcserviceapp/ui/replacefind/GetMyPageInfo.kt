package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.UserEntity

/**
 * Callback runs only after the request returns; an exception skips it.
 */
suspend fun getMyPageInfoRequest(func: (BaseResultEntity<UserEntity>) -> Unit){
    func(ApiServiceClient.apiService.getMyPageInfo())
}
