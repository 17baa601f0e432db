/*
 * Fetches the replace-company list from ApiServiceClient.apiService and hands only its data
 * payload, a MutableList<ReplaceBusiness>, to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.ReplaceBusiness

suspend fun getCustomServiceReplaceCompanyRequest(func: (maincompanyentity: MutableList<ReplaceBusiness>) -> Unit) {
    val result = ApiServiceClient.apiService.getCustomServiceReplaceCompany()
    func(result.data)
}
