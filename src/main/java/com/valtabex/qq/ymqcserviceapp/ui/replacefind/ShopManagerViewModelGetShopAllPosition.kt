/*
 * Posts the release filter entity as a request body to fetch a shop's positions, then hands the
 * paged result wrapper to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.FindMyReleaseEntity
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

suspend fun ShopManagerViewModel.getShopAllPositionRequest(
    func: (BaseResultEntity<PageEntity<PositionListData>>) -> Unit,
    releaseEntity: FindMyReleaseEntity
) {
    // If the call throws, the exception propagates to the caller and func is not invoked.
    func(ApiServiceClient.apiService.getShopAllPosition(releaseEntity.toRequestBody()))
}
