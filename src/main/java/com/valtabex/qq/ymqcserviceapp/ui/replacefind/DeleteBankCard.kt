package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * 删除银行卡
 */
private suspend fun deleteBankCard(func: (BaseEntity<Object>) -> Unit, id: Int) {
    // func sees the reply only once the suspended delete call completes.
    func(ApiServiceClient.apiService.deleteBankCard(id))
}
