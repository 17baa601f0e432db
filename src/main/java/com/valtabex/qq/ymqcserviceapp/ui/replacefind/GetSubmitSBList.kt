/*
 * Suspends on the getSubmitSBList call and hands the resulting BaseResultEntity to the caller's
 * callback unchanged.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitServiceAndCompanyEntity

/**
 * If the call throws, the exception propagates and func is never invoked.
 */
suspend fun getSubmitSBListRequest(func: (BaseResultEntity<SubmitServiceAndCompanyEntity>) -> Unit){
    func(ApiServiceClient.apiService.getSubmitSBList())
}
