package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Callback runs only after the request returns; an exception skips it.
 */
suspend fun getMyPageInfo(func: (Any?) -> Unit){
    func(ApiServiceClient.apiService.getMyPageInfo())
}
