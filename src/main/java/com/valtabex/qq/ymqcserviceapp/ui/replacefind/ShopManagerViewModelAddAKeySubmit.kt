package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 *   desc   : 添加
 */
suspend fun ShopManagerViewModel.addAKeySubmit(func: (Any?) -> Unit,
                                   submitData: List<Any>) {
    // The whole list is sent as one request body. If the call throws, func is never called.
    return func(ApiServiceClient.apiService.addAKeySubmit(submitData.toRequestBody()))
}
