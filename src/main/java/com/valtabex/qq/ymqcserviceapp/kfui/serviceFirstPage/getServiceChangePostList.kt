package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.ServiceChangePosition

/**
 *@describe 获取当前跳槽区
 */
suspend fun getServiceChangePostList(
    func: (servicechangeentity: ServiceChangeEntity?) -> Unit,
    serviceChangePosition: ServiceChangePosition
) {
     // The position filter is sent as the request body; a throwing call skips func entirely.
     val result = ApiServiceClient.apiService.getServiceChangePostList(serviceChangePosition.toRequestBody())
     func(result.data)
}
