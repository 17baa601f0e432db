/*
 * Fetches a page of ResumeEntity records from getServiceResumeList and passes the PageEntity
 * payload to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity

/**
 *@describe 获取候选人
 */
suspend fun getServiceResumeListRequest(
    func: (serviceresumeentity: PageEntity<ResumeEntity>) -> Unit,
    type: Int,
    pageNo:Int
) {
     // type and pageNo go to the call as plain arguments, not as a converted request body.
     val result = ApiServiceClient.apiService.getServiceResumeList(type, pageNo)
     func(result.data)
}
