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
    // The arguments are positional, and several are Strings. Reordering mobile and name would
    // still compile but send the wrong values.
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
