/*
 * Forwards id, reportId and type to downOrIgnoreOpera in that order, unchecked, and hands the
 * result to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * 下架或者忽略
 */
suspend fun downOrIgnoreOperaRequest(func: (BaseResultEntity<Any>) -> Unit, id: Int,reportId:Int,type:Int) {
    func(ApiServiceClient.apiService.downOrIgnoreOpera(id,reportId,type))
}
