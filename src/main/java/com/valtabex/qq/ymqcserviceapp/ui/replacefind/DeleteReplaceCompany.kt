package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * 删除公司
 */
private suspend fun deleteReplaceCompany(func: (BaseEntity<Object>) -> Unit, companyId: Int) {
    // companyId is sent as is, and a thrown error never reaches func.
    func(ApiServiceClient.apiService.deleteReplaceCompany(companyId))
}
