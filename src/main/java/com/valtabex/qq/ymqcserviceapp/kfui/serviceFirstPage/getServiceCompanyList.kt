package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 *@describe 获取公司列表
 */
suspend fun getServiceCompanyList(
    func: (supportCompanyEntity: SupportCompanyEntity?) -> Unit
) {
     val result = ApiServiceClient.apiService.getServiceCompanyList()
     // Only data is forwarded, so any status or message on the response is dropped here.
     func(result.data)
}
