package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Must be called from a coroutine; func runs on the resuming context.
 */
suspend fun getReportList(func: (Any?) -> Unit) {
    func(ApiServiceClient.apiService.getReportList())
}
