/*
 * Fetches the shop's submit lists, a list of company entities, and hands the whole result wrapper
 * to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity

suspend fun ShopManagerViewModel.getShopSubmitListsRequest(
    func: (BaseResultEntity<List<CompanyEntity>>) -> Unit
) {
    func(ApiServiceClient.apiService.getShopSubmitLists())
}
