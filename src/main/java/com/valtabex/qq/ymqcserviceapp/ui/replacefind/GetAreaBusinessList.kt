package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.android.haotiku.api.Result

//获取地区招聘人职业列表
suspend fun getAreaBusinessList(func:(Result<List<BusinessResult>>)->Unit) {
    // Takes no page number, so the whole list comes back in one Result.
    func(ApiServiceClient.getApiService().getAreaBusinessList())
}
