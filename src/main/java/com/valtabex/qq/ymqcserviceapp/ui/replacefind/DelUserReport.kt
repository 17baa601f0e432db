package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * 删除举报信息
 */
private suspend fun delUserReport(func: (BaseEntity<Object>) -> Unit, id: Int) {
     // The id is passed as is, not wrapped in a request body.
     func(ApiServiceClient.apiService.deleteReportList(id))
}
