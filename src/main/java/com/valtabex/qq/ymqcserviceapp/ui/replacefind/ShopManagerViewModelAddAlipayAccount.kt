package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 *   desc   : 添加支付宝
 */
suspend fun ShopManagerViewModel.addAlipayAccount(
    func: (Any?) -> Unit,
    acount: String,
    name: String,
    type: String
) {
    // The arguments pass through unchanged, in the order account, name, type.
    return func(ApiServiceClient.apiService.addAlipayAccount(acount, name, type))
}
