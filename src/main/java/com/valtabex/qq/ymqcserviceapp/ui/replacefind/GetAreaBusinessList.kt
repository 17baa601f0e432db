/*
 * Loads the full area business list, taking no arguments, and passes the wrapped result to the
 * callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaBusinessEntity

//获取地区招聘人职业列表
suspend fun getAreaBusinessListRequest(func:(BaseResultEntity<List<AreaBusinessEntity>>)->Unit) {
    // If the call throws, the exception reaches the caller and func is not invoked.
    func(ApiServiceClient.getApiService().getAreaBusinessList())
}
