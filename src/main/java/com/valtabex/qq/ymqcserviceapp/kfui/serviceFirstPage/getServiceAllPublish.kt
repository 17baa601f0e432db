/*
 * Requests all positions filtered by a FindMyReleaseEntity and passes the paged PositionListData
 * payload to the callback once the suspend call returns.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.FindMyReleaseEntity
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

/**
 *@describe 获取所有岗位
 */
suspend fun getServiceAllPublishRequest(
    func: (serviceallpublishentity: PageEntity<PositionListData>) -> Unit,
    releaseEntity:FindMyReleaseEntity
) {
     val result = ApiServiceClient.apiService.getAllPositions(releaseEntity.toRequestBody())
     // If the request throws, the exception propagates and func is never invoked.
     func(result.data)
}
