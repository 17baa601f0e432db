/*
 * Fetches one CompanyDetailEntity by id through the shared API service and hands the wrapped
 * result to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyDetailEntity

suspend fun getReplaceBusinessDetailRequest(func: (BaseResultEntity<CompanyDetailEntity>) -> Unit,id:Int){
    // If the request throws, the exception propagates and func is never called.
    func(ApiServiceClient.apiService.getReplaceBusinessDetail(id))
}
