package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.FindMyReleaseDetailEntity
import com.valtabex.qq.ymqcserviceapp.api.FindMyReleaseEntity

suspend fun ShopManagerViewModel.getShopSelectedPosition(
    func: (BaseResultEntity<FindMyReleaseDetailEntity>?) -> Unit,
    releaseEntity: FindMyReleaseEntity
) {
    // Built like getShopAllPosition from the same entity type, but sent to getShopSelectedPosition
    // instead.
    func(ApiServiceClient.apiService.getShopSelectedPosition(releaseEntity.toRequestBody()))
}
