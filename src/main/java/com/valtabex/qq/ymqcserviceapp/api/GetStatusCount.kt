/*
 * Fetches status counts, taking no arguments, and passes the full wrapped MessageNum result to
 * func.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun getStatusCountRequest(func:(serviceStatusCount:BaseResultEntity<MessageNum>)->Unit) {
    val result = ApiServiceClient.apiService.getStatusCount()
    func(result)
}
