package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Exceptions propagate to the caller without invoking func.
 */
suspend fun setReplaceBusinessDisable(func: (HttpResult<ReplaceBusinessDisableEntity>?) -> Unit, id:Int){
    func(ApiServiceClient.apiService.setReplaceBusinessDisable(id))
}
