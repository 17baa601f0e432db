package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Result reaches func untyped as Any?, so callers must cast it.
 */
suspend fun getOpenRegion(func: (Any?) -> Unit) {
    func(ApiServiceClient.apiService.getOpenRegion())
}
