/*
 * Loads one page of area positions by page number and passes the paged result wrapper to the
 * callback without inspecting it.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

suspend fun ShopManagerViewModel.getShopAreaPositionListRequest(
    func: (BaseResultEntity<PageEntity<PositionListData>>) -> Unit,
    pageNo: Int
) {
    func(ApiServiceClient.apiService.getShopAreaPositionList(pageNo))
}
