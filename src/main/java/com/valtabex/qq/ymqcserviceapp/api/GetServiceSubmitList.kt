/*
 * Turns the SubmitListBean into a request body, sends it for the submit list, and passes the full
 * wrapped result to func.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.SubmitListBean

suspend fun getServiceSubmitListRequest(func: (homeMainSubmitList: BaseResultEntity<SubmitListEntity>) -> Unit,haveSubmitBean:SubmitListBean){
    val result = ApiServiceClient.apiService.getServiceSubmitList(haveSubmitBean.toRequestBody())
    func(result)
}
