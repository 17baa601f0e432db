package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * The callback runs only once the request returns, and a thrown error skips it.
 */
suspend fun getStatusCountRequest(func:(serviceStatusCount:BaseResultEntity<MessageNum>)->Unit) {
    val result = ApiServiceClient.apiService.getStatusCount()
    func(result)
}
