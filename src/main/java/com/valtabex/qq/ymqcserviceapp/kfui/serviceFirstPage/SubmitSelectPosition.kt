/*
 * Submits a changed position selection and passes back a page of position list data.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.ServiceChangePosition

suspend fun submitSelectPositionRequest(
        func: (PageEntity<PositionListData>) -> Unit,
        position: ServiceChangePosition
) {
        // Only the response's data field reaches func; the rest of the response is discarded.
        func(ApiServiceClient.getApiService().submitSelectPosition(position.toRequestBody()).data)
}
