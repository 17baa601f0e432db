package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * The id goes to judgeCommonRefresh; a thrown error bypasses func entirely.
 */
suspend fun judgeIsRefresh(func: (HttpResult<RefreshPositionEntity>?) -> Unit, id:Int){
    func(ApiServiceClient.apiService.judgeCommonRefresh(id))
}
