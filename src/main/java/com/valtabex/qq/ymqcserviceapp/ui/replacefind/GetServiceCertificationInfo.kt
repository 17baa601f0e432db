/*
 * Fetches a ServiceCertificationEntity for the given serviceId via the shared API service; func
 * runs only once the suspending request returns.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ServiceCertificationEntity

suspend fun getServiceCertificationInfoRequest(func:(BaseResultEntity<ServiceCertificationEntity>) -> Unit,serviceId:Int){
    func(ApiServiceClient.apiService.getServiceCertificationInfo(serviceId))
}
