package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun getCustomServiceReplaceCompany(func: (maincompanyentity: MainCompanyEntity?) -> Unit) {
    // If this call throws, func is never invoked.
    val result = ApiServiceClient.apiService.getCustomServiceReplaceCompany()
    func(result.data)
}
