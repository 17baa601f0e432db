package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity

//个人认证信息
suspend fun getAreaBusinessCertificationInfoRequest(func:(BaseResultEntity<CompanyEntity>)->Unit,id:Int){
    // id is passed through unchanged, and func gets the response without any check.
    func(ApiServiceClient.getApiService().getAreaBusinessCertificationInfo(id))
}
