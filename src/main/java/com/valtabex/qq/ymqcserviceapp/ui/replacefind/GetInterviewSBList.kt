package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * func receives the list unchanged, so it must handle a null list.
 */
suspend fun getInterviewSBList(func: (List<InterviewSBEntity>?) -> Unit) = func(ApiServiceClient.apiService.getInterviewSBList())
