/*
 * Forwards companyId to deleteReplaceCompany and delivers the response to func once the suspended
 * call returns.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

/**
 * 删除公司
 */
suspend fun deleteReplaceCompanyRequest(func: (BaseResultEntity<Any>) -> Unit, companyId: Int) {
    func(ApiServiceClient.apiService.deleteReplaceCompany(companyId))
}
