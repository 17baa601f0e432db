/*
 * Fetches details for a service id and type through the shared API client and passes the whole
 * result wrapper to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

suspend fun ShopManagerViewModel.getServiceDetailsRequest(
    func: (BaseResultEntity<List<PositionListData>>) -> Unit,
    serviceId: Int,
    type: String
) {

    func(ApiServiceClient.apiService.getServiceDetails(serviceId, type))
}
