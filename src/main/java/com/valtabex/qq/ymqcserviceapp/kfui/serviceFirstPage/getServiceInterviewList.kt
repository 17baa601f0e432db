/*
 * Sends a SubmitListBean as a request body to getServiceInterviewList and passes the response to
 * the callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitListBean
import com.valtabex.qq.ymqcserviceapp.api.SubmitListEntity

/**
 * @describe:获取面试相关数据
 */
suspend fun getServiceInterviewListRequest(
    func: (BaseResultEntity<SubmitListEntity>) -> Unit,
    haveSubmitBean: SubmitListBean
) {
     val result = ApiServiceClient.apiService.getServiceInterviewList(haveSubmitBean.toRequestBody())
     // The full BaseResultEntity<SubmitListEntity> is passed rather than result.data, so the
     // caller reads the payload from the wrapper.
     func(result)
}
