/*
 * Loads the certification record for one area business by id and hands the wrapped CompanyEntity
 * to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity

//个人认证信息
suspend fun getAreaBusinessCertificationInfoRequest(func:(BaseResultEntity<CompanyEntity>)->Unit,id:Int){
    // The id is passed on unchanged, with no range check here.
    func(ApiServiceClient.getApiService().getAreaBusinessCertificationInfo(id))
}
