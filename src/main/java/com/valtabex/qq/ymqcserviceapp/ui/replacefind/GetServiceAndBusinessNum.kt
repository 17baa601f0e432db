/*
 * Awaits getServiceAndBusinessNum on the shared API service and gives its wrapped
 * ServiceAndBusinessNum result to the callback unchanged.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ServiceAndBusinessNum

suspend fun getServiceAndBusinessNumRequest(func: (BaseResultEntity<ServiceAndBusinessNum>) -> Unit) {
    func(ApiServiceClient.apiService.getServiceAndBusinessNum())
}
