/*
 * Fetches the shop's area info and passes only its unwrapped data, not the result wrapper, to the
 * callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity

suspend fun ShopManagerViewModel.getShopAreaInfoRequest(
    func: (CompanyEntity) -> Unit
) {
    func(ApiServiceClient.apiService.getShopAreaInfo().data)
}
