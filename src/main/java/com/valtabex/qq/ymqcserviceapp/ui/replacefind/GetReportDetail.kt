package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * If getReportDetail throws, func is never called and the exception propagates.
 */
suspend fun getReportDetail(func: (Any?) -> Unit,id:Int) {
    func(ApiServiceClient.apiService.getReportDetail(id))
}
