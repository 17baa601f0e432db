package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * 下架或者忽略
 */
private suspend fun downOrIgnoreOpera(func: (BaseEntity<StringEntity>) -> Unit, id: Int,reportId:Int,type:Int) {
    // The arguments are positional, so swapping id and reportId (both Int) would still compile.
    func(ApiServiceClient.apiService.downOrIgnoreOpera(id,reportId,type))
}
