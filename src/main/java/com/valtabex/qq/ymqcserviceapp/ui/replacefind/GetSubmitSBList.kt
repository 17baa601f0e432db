package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitServiceAndCompanyEntity

/**
 * Must run inside a coroutine; if the request throws, func is never called.
 */
suspend fun getSubmitSBListRequest(func: (BaseResultEntity<SubmitServiceAndCompanyEntity>) -> Unit){
    func(ApiServiceClient.apiService.getSubmitSBList())
}
