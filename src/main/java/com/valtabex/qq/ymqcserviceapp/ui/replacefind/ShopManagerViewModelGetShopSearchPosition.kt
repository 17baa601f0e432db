/*
 * Searches positions by keyword, one page at a time, and passes the paged result wrapper to the
 * callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

suspend fun ShopManagerViewModel.getShopSearchPositionRequest(
    func: (BaseResultEntity<PageEntity<PositionListData>>) -> Unit,
    keyWord: String, pageNo: Int
) {
    // The request goes to getShopSearchWork, with the keyword and the page number passed in that
    // order.
    func(ApiServiceClient.apiService.getShopSearchWork(keyWord, pageNo))
}
