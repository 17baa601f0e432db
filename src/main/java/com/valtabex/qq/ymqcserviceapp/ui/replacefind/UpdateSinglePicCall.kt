package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import okhttp3.MultipartBody

/**
 * The part and type go through unchanged; func sees only a completed reply.
 */
suspend fun updateSinglePicCall(
    func: (Any) -> Unit,
    body: MultipartBody.Part,
    type: Int
) =
    func(
        ApiServiceClient.apiService.updateSinglePic(
            body,type)
    )
