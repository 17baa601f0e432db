/*
 * Converts a PositionOperaEntity into a request body, sends it via operationList, and passes the
 * BaseResultEntity<Any> result to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionOperaEntity

suspend fun operationListRequest(func: (BaseResultEntity<Any>) -> Unit,operaEntity:PositionOperaEntity){
    // toRequestBody infers its type argument from operaEntity here.
    func(ApiServiceClient.apiService.operationList(operaEntity.toRequestBody()))
}
