/*
 * Fetches one ReportEntity by id through the shared API service, then passes the wrapped result to
 * func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ReportEntity

suspend fun getReportDetailRequest(func: (BaseResultEntity<ReportEntity>) -> Unit,id:Int) {
    func(ApiServiceClient.apiService.getReportDetail(id))
}
