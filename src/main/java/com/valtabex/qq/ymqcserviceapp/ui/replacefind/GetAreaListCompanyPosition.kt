package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.android.haotiku.api.Result

//获取地区公司岗位人列表
    suspend fun getAreaListCompanyPosition(func:(Result<PageList<HomeTextData>>)->Unit,pageNo:Int){
           // pageNo is forwarded as is, and func receives one PageList page.
           func(ApiServiceClient.getApiService().getAreaListCompanyPosition(pageNo))
       }
