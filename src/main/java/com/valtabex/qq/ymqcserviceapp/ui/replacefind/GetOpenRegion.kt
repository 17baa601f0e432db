package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.OpenRegionEntity

/**
 * The whole response reaches func, already typed.
 */
suspend fun getOpenRegionRequest(func: (BaseResultEntity<OpenRegionEntity>) -> Unit) {
    func(ApiServiceClient.apiService.getOpenRegion())
}
