/*
 * Sends a single picture as a multipart part, tagged with an integer type, and reports the result
 * to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import okhttp3.MultipartBody

suspend fun updateSinglePicRequest(
        func: (BaseResultEntity<Any>) -> Unit,
        body: MultipartBody.Part?,
        type: Int
) {
        // body is nullable and is handed to the API unchanged, null included.
        func(ApiServiceClient.getApiService().updateSinglePic(body, type))
}
