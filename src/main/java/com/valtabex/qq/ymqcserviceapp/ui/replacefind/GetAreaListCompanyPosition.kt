/*
 * Loads one page of area company positions and passes the wrapped PageEntity to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.PageEntity

//获取地区公司岗位人列表
    suspend fun getAreaListCompanyPositionRequest(func:(BaseResultEntity<PageEntity<CompanyEntity>>)->Unit,pageNo:Int){
           // No paging state is kept here, so the caller chooses and advances pageNo between
           // calls.
           func(ApiServiceClient.getApiService().getAreaListCompanyPosition(pageNo))
       }
