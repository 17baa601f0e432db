package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.android.haotiku.api.Result

//获取所有绑定的银行卡列表
suspend fun getAllBindCardList(func:(Result<List<BindCardBean>>)->Unit){
    // If the request throws, func is never called and the caller sees the exception.
    func(ApiServiceClient.getApiService().getAllBindCardList())
}
