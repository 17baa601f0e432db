package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.SubmitListBean

/**
 * @describe:获取面试相关数据
 */
suspend fun getServiceInterviewList(
    func: (BaseResponse<List<InterviewEntity>>?) -> Unit,
    haveSubmitBean: SubmitListBean
) {
     val result = ApiServiceClient.apiService.getServiceInterviewList(haveSubmitBean.toRequestBody())
     // The whole BaseResponse goes to func, so callers get the wrapper, not just the interview
     // list.
     func(result)
}
