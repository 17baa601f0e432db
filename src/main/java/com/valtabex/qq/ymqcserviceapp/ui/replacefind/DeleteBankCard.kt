/*
 * Forwards the Int id to deleteBankCard and gives the result to func, which an exception skips.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * 删除银行卡
 */
suspend fun deleteBankCardRequest(func: (BaseResultEntity<Any>) -> Unit, id: Int) {
    func(ApiServiceClient.apiService.deleteBankCard(id))
}
