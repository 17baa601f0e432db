package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.AreaEntity

// Hands only the data part of the response to the callback.
suspend fun ShopManagerViewModel.getShopAreaInfo(
    func: (List<AreaEntity>?) -> Unit
) {
    // The wrapper's status fields are lost, so callers may receive null.
    func(ApiServiceClient.apiService.getShopAreaInfo().data)
}
