/*
 * Requests common budget info from apiService and delivers the BaseResultEntity to func, which
 * runs in the caller's coroutine once the call returns.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CommonIncomeEntity

suspend fun getCommonBudgetInfoRequest(func: (BaseResultEntity<CommonIncomeEntity>) -> Unit) = func(ApiServiceClient.apiService.getCommonBudgetInfo())
