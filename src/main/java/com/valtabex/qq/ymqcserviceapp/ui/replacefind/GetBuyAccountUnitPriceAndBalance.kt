/*
 * Calls getBuyAccountUnitPriceAndBalance on apiService and passes its result straight to func; if
 * that call throws, func is never invoked.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.AccountUnitEntity

suspend fun getBuyAccountUnitPriceAndBalanceRequest(func: (BaseResultEntity<AccountUnitEntity>) -> Unit) = func(ApiServiceClient.apiService.getBuyAccountUnitPriceAndBalance())
