/*
 * Posts a ServiceEntity as a request body to the addCustomService endpoint and hands the reply to
 * func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ServiceEntity

/**
 *   desc   : 添加区域客服
 */
suspend fun ShopManagerViewModel.addAreaCustomServiceRequest(func: (BaseResultEntity<Any>) -> Unit,
                                          serviceEntity: ServiceEntity) {
    // The receiver view model is never read here.
    return func(ApiServiceClient.apiService.addCustomService(serviceEntity.toRequestBody()))
}
