package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import okhttp3.MultipartBody

suspend fun updateSinglePic(
        func: (Any?) -> Unit,
        body: MultipartBody.Part,
        type: Int
) {
        // The part is passed unchanged; func gets the full response.
        func(ApiServiceClient.getApiService().updateSinglePic(body, type))
}
