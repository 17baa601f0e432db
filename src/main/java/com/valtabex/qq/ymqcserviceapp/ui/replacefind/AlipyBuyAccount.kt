/*
 * Submits a BuyAccount to buyAccountAliPay and passes its String-typed result to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BuyAccount

/**
 * 支付宝支付购买账号
 */
suspend fun alipyBuyAccountRequest(func: (BaseResultEntity<String>) -> Unit,wxEntity: BuyAccount) {
    // func runs only after the suspended call returns, so an exception from the call skips it.
    func(ApiServiceClient.apiService.buyAccountAliPay(wxEntity.toRequestBody()))
}
