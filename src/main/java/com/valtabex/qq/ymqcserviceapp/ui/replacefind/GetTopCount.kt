package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * func runs only after the call returns; an exception skips it.
 */
suspend fun getTopCountRequest(func: (BaseResultEntity<Int>) -> Unit){
    func(ApiServiceClient.apiService.getTopCount())
}
