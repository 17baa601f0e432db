package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

suspend fun submitServiceResumeRequest(
        func: (BaseResultEntity<Any>) -> Unit,
        companyId: Int,
        postId: Int,
        resumeId: Int
) {
        // Ids go out unchecked; func receives the full response object.
        func(ApiServiceClient.getApiService().submitServiceResume(companyId,postId,resumeId))
}
