/*
 * Fetches the TimeAxis list for a company, post and resume id, and passes the wrapped result to
 * func.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun lookResumeTimerShaftRequest(func:(timerShaft:BaseResultEntity<List<TimeAxis>>)->Unit, companyId:Int, postId:Int, resumeId:Int){
    val result = ApiServiceClient.apiService.lookResumeTimerShaft(companyId,postId,resumeId)
    func(result)
}
