/*
 * Posts the list as a request body to addAKeySubmit and passes the reply to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 *   desc   : 添加
 */
suspend fun ShopManagerViewModel.addAKeySubmitRequest(func: (BaseResultEntity<Any>) -> Unit,
                                   submitData: List<Any>) {
    // If the call throws, func is never invoked.
    return func(ApiServiceClient.apiService.addAKeySubmit(submitData.toRequestBody()))
}
