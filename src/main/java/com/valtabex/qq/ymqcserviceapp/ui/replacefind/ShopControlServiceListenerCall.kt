/*
 * Forwards a service id and a status string to the shared API client and passes its reply to a
 * callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

suspend fun shopControlServiceListenerRequest(
    func: (BaseResultEntity<Any>) -> Unit,
    serviceId: Int,
    status: String
) =
    func(
        ApiServiceClient.apiService.shopControlServiceListener(serviceId, status)
    )
