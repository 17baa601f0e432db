package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Passes the result of getOpenYearLimit to func, after suspending until it completes.
 */
suspend fun getOpenYears(func: (Any?) -> Unit) {
    func(ApiServiceClient.apiService.getOpenYearLimit())
}
