package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * func runs only after the call returns; an exception skips it.
 */
suspend fun getTopCount(func: (HttpResult<CountEntity>?) -> Unit){
    func(ApiServiceClient.apiService.getTopCount())
}
