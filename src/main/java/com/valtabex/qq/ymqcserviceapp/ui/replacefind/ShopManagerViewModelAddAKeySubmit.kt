package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 *   desc   : 添加
 */
suspend fun ShopManagerViewModel.addAKeySubmitRequest(func: (BaseResultEntity<Any>) -> Unit,
                                   submitData: List<Any>) {
    // The whole list is sent as one request body. If the call throws, func is never called.
    return func(ApiServiceClient.apiService.addAKeySubmit(submitData.toRequestBody()))
}
