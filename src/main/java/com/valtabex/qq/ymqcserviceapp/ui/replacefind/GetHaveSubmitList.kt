/*
 * Loads the submitted-resume list matching a HaveSubmitBean and hands the result to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.HaveSubmitBean

/**
 * The bean is first converted with toRequestBody, and that value goes to getHaveSubmitList; a
 * throw from either step stops func from running.
 */
suspend fun getHaveSubmitListRequest(func: (BaseResultEntity<List<ResumeEntity>>) -> Unit, haveSubmitBean: HaveSubmitBean) =
    func(ApiServiceClient.apiService.getHaveSubmitList(haveSubmitBean.toRequestBody()))
