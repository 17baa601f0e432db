/*
 * Submits a resume for a company's post and passes the server's result to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

suspend fun submitServiceResumeRequest(
        func: (BaseResultEntity<Any>) -> Unit,
        companyId: Int,
        postId: Int,
        resumeId: Int
) {
        // The three ids are passed straight to the API call, not as a serialized request body.
        func(ApiServiceClient.getApiService().submitServiceResume(companyId,postId,resumeId))
}
