/*
 * Passes the Int id straight to deleteReportList, with no body conversion, and hands the result to
 * func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * 删除举报信息
 */
suspend fun delUserReportRequest(func: (BaseResultEntity<Any>) -> Unit, id: Int) {
     func(ApiServiceClient.apiService.deleteReportList(id))
}
