package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Must be called from a coroutine; func runs after the response arrives.
 */
suspend fun getBuyAccountUnitPriceAndBalance(func: (InfoEntity?) -> Unit) = func(ApiServiceClient.apiService.getBuyAccountUnitPriceAndBalance())
