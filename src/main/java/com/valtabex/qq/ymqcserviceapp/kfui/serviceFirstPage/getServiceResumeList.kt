package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 *@describe 获取候选人
 */
suspend fun getServiceResumeList(
    func: (serviceresumeentity: ServiceResumeEntity?) -> Unit,
    type: Int,
    pageNo:Int
) {
     // type and pageNo go as separate arguments, not as a request body.
     val result = ApiServiceClient.apiService.getServiceResumeList(type, pageNo)
     func(result.data)
}
