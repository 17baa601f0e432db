package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * func must handle null; if the request throws, it never runs.
 */
suspend fun getBankCardList(func: (List<BankCardEntity>?) -> Unit) = func(ApiServiceClient.apiService.getMyBankCardList())
