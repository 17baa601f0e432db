package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BusinessAddMoneyEntity

private suspend fun areaBusinessRemind(func: (BaseEntity<ListEntity<IntEntity>>) -> Unit, addMoneyEntity: BusinessAddMoneyEntity) {
    // The reply wraps a list of IntEntity and is handed straight to func.
    func(ApiServiceClient.apiService.areaBusinessRemind(addMoneyEntity.toRequestBody()))
}
