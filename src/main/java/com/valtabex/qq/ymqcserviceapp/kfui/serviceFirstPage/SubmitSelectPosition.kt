package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.ServiceChangePosition

/**
 * If the request throws, func is never called and the exception reaches the caller.
 */
suspend fun submitSelectPositionRequest(
        func: (PageEntity<PositionListData>) -> Unit,
        position: ServiceChangePosition
) {
        // The callback only receives the data part of the result entity
        func(ApiServiceClient.getApiService().submitSelectPosition(position.toRequestBody()).data)
}
