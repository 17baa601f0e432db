/*
 * Posts a ServiceChangePosition query to getServiceChangePostList and delivers the paged
 * PositionListData from the response to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.ServiceChangePosition

/**
 *@describe 获取当前跳槽区
 */
suspend fun getServiceChangePostListRequest(
    func: (servicechangeentity: PageEntity<PositionListData>) -> Unit,
    serviceChangePosition: ServiceChangePosition
) {
     // The query object is converted with toRequestBody first, and func runs only if this suspend
     // call returns without throwing.
     val result = ApiServiceClient.apiService.getServiceChangePostList(serviceChangePosition.toRequestBody())
     func(result.data)
}
