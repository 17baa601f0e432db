/*
 * Posts an AreaCompanyEntity as a request body to addAreaBusiness and hands the reply to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaCompanyEntity

/**
 *   desc   : 添加区域商家
 */
suspend fun ShopManagerViewModel.addAreaBusinessRequest(func: (BaseResultEntity<Any>) -> Unit,
                                          areaBusinessEntity: AreaCompanyEntity) {
    // An exception from the call skips func and propagates to the caller.
    return func(ApiServiceClient.apiService.addAreaBusiness(areaBusinessEntity.toRequestBody()))
}
