/*
 * Passes serviceId straight to deleteAreaCustomService and hands the response to func; a thrown
 * error bypasses func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * 删除区域客服
 */
suspend fun deleteAreaCustomServiceRequest(func: (BaseResultEntity<Any>) -> Unit, serviceId: Int) {
    func(ApiServiceClient.apiService.deleteAreaCustomService(serviceId))
}
