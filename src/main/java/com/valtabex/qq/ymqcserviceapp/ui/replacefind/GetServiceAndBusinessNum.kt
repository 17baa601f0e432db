package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * func receives exactly one value per call, the response as Any?.
 */
suspend fun getServiceAndBusinessNum(func: (Any?) -> Unit) {
    func(ApiServiceClient.apiService.getServiceAndBusinessNum())
}
