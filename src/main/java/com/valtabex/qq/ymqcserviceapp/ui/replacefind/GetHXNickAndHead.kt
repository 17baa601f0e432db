package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * name is forwarded unchanged; an exception from the request skips func.
 */
suspend fun getHXNickAndHead(func: (NickHeadEntity?) -> Unit, name: String) {
    func(ApiServiceClient.apiService.getHXNickAndHead(name))
}
