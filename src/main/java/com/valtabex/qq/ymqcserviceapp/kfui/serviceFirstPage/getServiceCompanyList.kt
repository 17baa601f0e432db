/*
 * Loads the service company list and passes its data, a List<CompanyEntity>, to the callback after
 * the suspend call completes.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity

/**
 *@describe 获取公司列表
 */
suspend fun getServiceCompanyListRequest(
    func: (supportCompanyEntity: List<CompanyEntity>) -> Unit
) {
     val result = ApiServiceClient.apiService.getServiceCompanyList()
     func(result.data)
}
