/*
 * Follows the same flow as alipyBuyAccountRequest but calls buyAccountBalancePay and returns a
 * BaseResultEntity<Any>.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BuyAccount

/**
 * 余额支付购买账号
 */
suspend fun balanceBuyAccountRequest(func: (BaseResultEntity<Any>) -> Unit,wxEntity: BuyAccount) {
    // Exceptions from the call propagate to the caller, and func is not invoked.
    func(ApiServiceClient.apiService.buyAccountBalancePay(wxEntity.toRequestBody()))
}
