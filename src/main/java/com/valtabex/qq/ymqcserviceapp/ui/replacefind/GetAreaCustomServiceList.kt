package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.android.haotiku.api.Result

//获取地区特招人列表--------------------------客服类型
suspend fun getAreaCustomServiceList(func:(Result<List<BusinessResult>>)->Unit){
    // Returns the same list type as getAreaBusinessList, but from its own service call.
    func(ApiServiceClient.getApiService().getAreaCustomServiceList())
}
