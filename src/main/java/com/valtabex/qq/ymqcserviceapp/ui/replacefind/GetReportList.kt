/*
 * Fetches the whole report list as one wrapped List of ReportEntity and passes it to the callback
 * in a single call.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ReportEntity

suspend fun getReportListRequest(func: (BaseResultEntity<List<ReportEntity>>) -> Unit) {
    func(ApiServiceClient.apiService.getReportList())
}
