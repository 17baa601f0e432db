/*
 * Fetches an Int result via getTopCount and passes the wrapped BaseResultEntity to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

suspend fun getTopCountRequest(func: (BaseResultEntity<Int>) -> Unit){
    func(ApiServiceClient.apiService.getTopCount())
}
