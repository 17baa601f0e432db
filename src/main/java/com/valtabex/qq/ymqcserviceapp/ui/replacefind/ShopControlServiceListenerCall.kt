package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * func runs only once the request returns; a thrown error skips it.
 */
suspend fun shopControlServiceListenerCall(
    func: (Any) -> Unit,
    serviceId: Int,
    status: String?
) =
    func(
        ApiServiceClient.apiService.shopControlServiceListener(serviceId, status)
    )
