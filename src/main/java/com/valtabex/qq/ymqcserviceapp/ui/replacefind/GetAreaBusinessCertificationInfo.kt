package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.android.haotiku.api.Result

//个人认证信息
suspend fun getAreaBusinessCertificationInfo(func:(Result<BusinessCertificationHttpResult>)->Unit,id:Int){
    // id is passed through unchanged, and func gets the Result without any check.
    func(ApiServiceClient.getApiService().getAreaBusinessCertificationInfo(id))
}
