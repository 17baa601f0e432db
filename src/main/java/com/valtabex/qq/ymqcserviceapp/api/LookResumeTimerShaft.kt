package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * The argument order must match the service method: companyId, postId, resumeId.
 */
suspend fun lookResumeTimerShaftRequest(func:(timerShaft:BaseResultEntity<List<TimeAxis>>)->Unit, companyId:Int, postId:Int, resumeId:Int){
    val result = ApiServiceClient.apiService.lookResumeTimerShaft(companyId,postId,resumeId)
    func(result)
}
