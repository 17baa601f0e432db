/*
 * Sends one image string to the certification endpoint and passes the reply, typed with
 * AuthenticationEntity, to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.AuthenticationEntity

/**
 * func runs only after the suspending request returns without throwing.
 */
suspend fun updatePicToCertificationRequest(
    func: (BaseResultEntity<AuthenticationEntity>) -> Unit,
    positiveImg: String
) =
    func(
        ApiServiceClient.apiService.updatePicToCertification(positiveImg)
    )
