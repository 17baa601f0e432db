/*
 * Posts a BusinessEntity as a request body to addPostCompany and passes the reply to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessEntity

/**
 *   desc   : 公司信息提交第一步
 */
suspend fun ShopManagerViewModel.addReplaceBusinessFirstRequest(func: (BaseResultEntity<Any>) -> Unit,
                                          companyInfo: BusinessEntity) {
    // Pairs with addReplaceBusinessPerfectRequest, which posts a BusinessEntityOne to
    // addPostCompanySecond.
    return func(ApiServiceClient.apiService.addPostCompany(companyInfo.toRequestBody()))
}
