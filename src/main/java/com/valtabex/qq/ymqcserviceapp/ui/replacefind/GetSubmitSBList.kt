package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Must run inside a coroutine; if the request throws, func is never called.
 */
suspend fun getSubmitSBList(func: (HttpResult<ArrayList<MycenterFilterEntity>>?) -> Unit){
    func(ApiServiceClient.apiService.getSubmitSBList())
}
