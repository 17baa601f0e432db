/*
 * Posts a BusinessAddMoneyEntity to areaBusinessRemind and forwards the result to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessAddMoneyEntity

suspend fun areaBusinessRemindRequest(func: (BaseResultEntity<Any>) -> Unit, addMoneyEntity: BusinessAddMoneyEntity) {
    // The entity goes through toRequestBody first, and func is skipped if the call throws.
    func(ApiServiceClient.apiService.areaBusinessRemind(addMoneyEntity.toRequestBody()))
}
