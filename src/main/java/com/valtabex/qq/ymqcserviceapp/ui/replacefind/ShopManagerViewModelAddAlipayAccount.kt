/*
 * Passes account, name and type unchanged to addAlipayAccount and hands the reply to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 *   desc   : 添加支付宝
 */
suspend fun ShopManagerViewModel.addAlipayAccountRequest(
    func: (BaseResultEntity<Any>) -> Unit,
    acount: String,
    name: String,
    type: String
) {
    // func runs only if the call returns.
    return func(ApiServiceClient.apiService.addAlipayAccount(acount, name, type))
}
