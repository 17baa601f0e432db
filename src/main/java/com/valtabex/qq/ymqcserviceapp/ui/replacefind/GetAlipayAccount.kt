package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

//获取关联的支付宝账号
suspend fun getAlipayAccount(func:(com.valtabex.android.haotiku.api.Result<AlipayAccountData>)->Unit) {
   // func runs once after the request returns; if the request throws, func is skipped.
   func(ApiServiceClient.getApiService().getAlipayAccount())
}
