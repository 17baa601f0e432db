package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * The id goes to judgeCommonRefresh; a thrown error bypasses func entirely.
 */
suspend fun judgeIsRefreshRequest(func: (BaseResultEntity<Any>) -> Unit, id:Int){
    func(ApiServiceClient.apiService.judgeCommonRefresh(id))
}
