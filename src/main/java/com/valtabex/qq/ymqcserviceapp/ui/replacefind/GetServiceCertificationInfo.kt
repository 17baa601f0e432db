package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * serviceId is passed straight through; callers cast the Any? result themselves.
 */
suspend fun getServiceCertificationInfo(func:(Any?) -> Unit,serviceId:Int){
    func(ApiServiceClient.apiService.getServiceCertificationInfo(serviceId))
}
