/*
 * Calls judgeCommonRefresh with the given id and hands the BaseResultEntity<Any> to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * The payload is typed Any, so callers must inspect or cast it themselves.
 */
suspend fun judgeIsRefreshRequest(func: (BaseResultEntity<Any>) -> Unit, id:Int){
    func(ApiServiceClient.apiService.judgeCommonRefresh(id))
}
