package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * 删除区域客服
 */
private suspend fun deleteAreaCustomService(func: (BaseEntity<Object>) -> Unit, serviceId: Int) {
    // func never runs if the delete call throws.
    func(ApiServiceClient.apiService.deleteAreaCustomService(serviceId))
}
