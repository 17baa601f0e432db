/*
 * Awaits getOpenRegion on the shared API service and hands the wrapped OpenRegionEntity result
 * straight to the given callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.OpenRegionEntity

suspend fun getOpenRegionRequest(func: (BaseResultEntity<OpenRegionEntity>) -> Unit) {
    func(ApiServiceClient.apiService.getOpenRegion())
}
