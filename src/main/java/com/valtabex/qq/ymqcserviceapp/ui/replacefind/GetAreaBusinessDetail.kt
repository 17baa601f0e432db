/*
 * Loads the position list for one area business by id and hands the wrapped list to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData

//获取地区招聘人详情
suspend fun getAreaBusinessDetailRequest(func:(BaseResultEntity<List<PositionListData>>)->Unit,id:Int) {
    // Unlike the paged lookups, the whole list comes back in one response.
    func(ApiServiceClient.getApiService().getAreaBusinessDetail(id))
}
