package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.android.haotiku.api.Result

//获取地区服务号人列表
   suspend fun getAreaListServicePosition(func:(Result<PageList<HomeTextData>>)->Unit,pageNo:Int){
       // A request error skips func and reaches the calling coroutine.
       func(ApiServiceClient.getApiService().getAreaListServicePosition(pageNo))
   }
