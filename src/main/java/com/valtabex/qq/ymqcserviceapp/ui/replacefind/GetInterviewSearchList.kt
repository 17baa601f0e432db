/*
 * Runs a filtered interview search: the filter bean becomes a request body, and the
 * SubmitListEntity result goes to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitListEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitFilterBean

/**
 * func is called once, and only after getInterviewSearchList returns without throwing.
 */
suspend fun getInterviewSearchListRequest(
    func: (BaseResultEntity<SubmitListEntity>) -> Unit,
    submitEntity: SubmitFilterBean
) = func(ApiServiceClient.apiService.getInterviewSearchList(submitEntity.toRequestBody()))
