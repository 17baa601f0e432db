package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity

// Hands only the data part of the response to the callback.
suspend fun ShopManagerViewModel.getShopAreaInfoRequest(
    func: (CompanyEntity) -> Unit
) {
    // The wrapper's status fields are lost.
    func(ApiServiceClient.apiService.getShopAreaInfo().data)
}
