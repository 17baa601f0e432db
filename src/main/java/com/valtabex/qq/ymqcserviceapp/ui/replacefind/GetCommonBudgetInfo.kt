package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Suspends until the response arrives, then passes it unchanged to func.
 */
suspend fun getCommonBudgetInfo(func: (CommonBudgetInfoEntity?) -> Unit) = func(ApiServiceClient.apiService.getCommonBudgetInfo())
