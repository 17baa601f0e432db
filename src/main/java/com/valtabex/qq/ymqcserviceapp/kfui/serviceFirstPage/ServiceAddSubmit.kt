/*
 * Posts a new service submission and passes the server's result to a caller-supplied callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.NewSubmit

suspend fun serviceAddSubmitRequest(
    func: (BaseResultEntity<Any>) -> Unit,
    submitEntity: NewSubmit
) {
        // If the suspending call throws, func is never invoked.
        func(ApiServiceClient.getApiService().serviceAddSubmit(submitEntity.toRequestBody()))
}
