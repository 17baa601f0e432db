/*
 * Fetches a single position's detail by id and hands the result wrapper straight to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

suspend fun ShopManagerViewModel.getShopPositionDetailRequest(
    func: (BaseResultEntity<PositionListData>) -> Unit,
    id: Int
) {
    func(ApiServiceClient.apiService.getShopPositionDetail(id))
}
