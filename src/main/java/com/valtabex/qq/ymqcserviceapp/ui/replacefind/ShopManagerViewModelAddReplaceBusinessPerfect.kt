/*
 * Posts a BusinessEntityOne as a request body to addPostCompanySecond and passes the reply to
 * func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessEntityOne

/**
 *   desc   : 公司信息提交第二步
 */
suspend fun ShopManagerViewModel.addReplaceBusinessPerfectRequest(
    func: (BaseResultEntity<Any>) -> Unit,
    businessEntity: BusinessEntityOne
) {
    // func is reached only when the call returns without throwing.
    return func(ApiServiceClient.apiService.addPostCompanySecond(businessEntity.toRequestBody()))
}
