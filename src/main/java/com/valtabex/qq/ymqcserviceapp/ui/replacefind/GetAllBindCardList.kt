/*
 * Loads all bound bank cards as one unpaged list and passes the wrapped response to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BindBankEntity

//获取所有绑定的银行卡列表
suspend fun getAllBindCardListRequest(func:(BaseResultEntity<List<BindBankEntity>>)->Unit){
    // func runs in the caller's coroutine once the service call returns.
    func(ApiServiceClient.getApiService().getAllBindCardList())
}
