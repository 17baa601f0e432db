/*
 * Fetches company info and passes the whole BaseResultEntity<CompanyEntity> to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity

/**
 *@describe 获取公司信息
 */
suspend fun getServiceCompanyInfoRequest(
    func: (baseEntity: BaseResultEntity<CompanyEntity>) -> Unit
) {
     val result = ApiServiceClient.apiService.getCompanyInfo()
     // The response is not unwrapped, so the callback gets the wrapper rather than only its data
     // field.
     func(result)
}
