package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaBusinessEntity

//获取地区招聘人职业列表
suspend fun getAreaBusinessListRequest(func:(BaseResultEntity<List<AreaBusinessEntity>>)->Unit) {
    // Takes no page number, so the whole list comes back in one response.
    func(ApiServiceClient.getApiService().getAreaBusinessList())
}
