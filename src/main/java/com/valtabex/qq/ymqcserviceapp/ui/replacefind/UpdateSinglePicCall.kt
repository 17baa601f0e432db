/*
 * Uploads one optional multipart part with an integer type through the shared API client and gives
 * the reply to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import okhttp3.MultipartBody

/**
 * A null body is forwarded unchanged together with type.
 */
suspend fun updateSinglePicRequest(
    func: (BaseResultEntity<Any>) -> Unit,
    body: MultipartBody.Part?,
    type: Int
) =
    func(
        ApiServiceClient.apiService.updateSinglePic(
            body,type)
    )
