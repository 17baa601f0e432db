/*
 * Loads the area customer-service list in a single request and passes the wrapped list to the
 * callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaCustomServiceEntity

//获取地区特招人列表--------------------------客服类型
suspend fun getAreaCustomServiceListRequest(func:(BaseResultEntity<List<AreaCustomServiceEntity>>)->Unit){
    // The response is handed to func without any check of its status.
    func(ApiServiceClient.getApiService().getAreaCustomServiceList())
}
