/*
 * Fetches a keyword-matched page of positions and passes only its data, not the wrapper, to func.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun getServiceSearchPostRequest(func:(serviceSearchPost:PageEntity<PositionListData>)->Unit, keyWord:String, pageNo:Int) {
    val result = ApiServiceClient.apiService.getServiceSearchPost(keyWord, pageNo)
    func(result.data)
}
