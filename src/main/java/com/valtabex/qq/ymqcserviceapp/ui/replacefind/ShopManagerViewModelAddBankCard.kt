/*
 * Passes the card fields unchanged to addBankCard, with no request body, and hands the reply to
 * func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 *   desc   : 添加银行卡
 */
suspend fun ShopManagerViewModel.addBankCardRequest(
    func: (BaseResultEntity<Any>) -> Unit,
    accountNo: String,
    bankId: Int,
    bankName: String,
    image: String,
    mobile: String, name: String
) {
    // Most arguments are Strings, so a swapped order would still compile; keep this sequence.
    return func(
        ApiServiceClient.apiService.addBankCard(
            accountNo,
            bankId,
            bankName,
            image,
            mobile,
            name
        )
    )
}
