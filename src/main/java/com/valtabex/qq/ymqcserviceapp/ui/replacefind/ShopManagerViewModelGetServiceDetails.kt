package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.FindMyPositionDetailEntity

/**
 * The callback gets the whole response wrapper. If the request throws, the callback never runs.
 */
suspend fun ShopManagerViewModel.getServiceDetails(
    func: (BaseResultEntity<FindMyPositionDetailEntity>?) -> Unit,
    serviceId: Int,
    type: String
) {

    func(ApiServiceClient.apiService.getServiceDetails(serviceId, type))
}
