package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Suspends until the call finishes; func either gets the result or never runs.
 */
suspend fun refreshPosition(func: (HttpResult<RefreshPositionEntity>?) -> Unit, id:Int){
    func(ApiServiceClient.apiService.refreshPosition(id))
}
