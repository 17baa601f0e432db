/*
 * Fetches the user's bank card list from the shared apiService and hands the whole result
 * envelope, unchanged, to the caller's callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.UserBankEntity

suspend fun getBankCardListRequest(func: (BaseResultEntity<List<UserBankEntity>>) -> Unit) = func(ApiServiceClient.apiService.getMyBankCardList())
