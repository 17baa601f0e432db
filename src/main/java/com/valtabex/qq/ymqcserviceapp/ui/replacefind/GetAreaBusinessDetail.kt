package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.android.haotiku.api.Result

//获取地区招聘人详情
suspend fun getAreaBusinessDetail(func:(Result<BusinessDetail>)->Unit,id:Int) {
    // Suspends until the detail arrives, then passes the Result to func.
    func(ApiServiceClient.getApiService().getAreaBusinessDetail(id))
}
