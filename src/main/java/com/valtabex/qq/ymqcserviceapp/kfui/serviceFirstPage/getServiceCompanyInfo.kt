package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 *@describe 获取公司信息
 */
suspend fun getServiceCompanyInfo(
    func: (baseEntity: EnterpriseBaseInfoEntity?) -> Unit
) {
     val result = ApiServiceClient.apiService.getCompanyInfo()
     // Passes the whole response rather than a data field, unlike its siblings.
     func(result)
}
