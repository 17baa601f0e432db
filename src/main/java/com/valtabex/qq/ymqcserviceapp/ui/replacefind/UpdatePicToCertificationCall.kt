package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Suspends until the call returns, then hands the reply to func as Any.
 */
suspend fun updatePicToCertificationCall(
    func: (Any) -> Unit,
    positiveImg: String
) =
    func(
        ApiServiceClient.apiService.updatePicToCertification(positiveImg)
    )
