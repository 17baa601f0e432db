/*
 * Loads the linked Alipay account and passes the wrapped response to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.AlipayEntity

//获取关联的支付宝账号
suspend fun getAlipayAccountRequest(func:(BaseResultEntity<AlipayEntity>)->Unit) {
   // If the service call throws, the exception reaches the caller and func is not invoked.
   func(ApiServiceClient.getApiService().getAlipayAccount())
}
