/*
 * Loads one page of area service releases and passes the wrapped PageEntity to the callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.ShopServiceReleaseEntity

//获取地区服务号人列表
   suspend fun getAreaListServicePositionRequest(func:(BaseResultEntity<PageEntity<ShopServiceReleaseEntity>>)->Unit,pageNo:Int){
       // Each call fetches only the page given by pageNo, which is passed on unchanged.
       func(ApiServiceClient.getApiService().getAreaListServicePosition(pageNo))
   }
