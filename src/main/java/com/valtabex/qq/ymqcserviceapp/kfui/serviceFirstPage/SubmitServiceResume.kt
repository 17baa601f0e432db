package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun submitServiceResume(
        func: (Any?) -> Unit,
        companyId: Int,
        postId: Int,
        resumeId: Int
) {
        // Ids go out unchecked; func receives the full response object.
        func(ApiServiceClient.getApiService().submitServiceResume(companyId,postId,resumeId))
}
