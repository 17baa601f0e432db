/*
 * Awaits getOpenYearLimit on the shared API service and passes the wrapped OpenYearLimit result
 * unchanged to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.OpenYearLimit

suspend fun getOpenYearsRequest(func: (BaseResultEntity<OpenYearLimit>) -> Unit) {
    func(ApiServiceClient.apiService.getOpenYearLimit())
}
