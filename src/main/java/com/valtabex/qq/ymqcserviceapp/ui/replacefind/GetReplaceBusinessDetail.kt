package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * The id goes to the request unchanged; it is not checked here.
 */
suspend fun getReplaceBusinessDetail(func: (Any?) -> Unit,id:Int){
    func(ApiServiceClient.apiService.getReplaceBusinessDetail(id))
}
