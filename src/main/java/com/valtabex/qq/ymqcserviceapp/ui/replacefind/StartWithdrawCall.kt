/*
 * Converts a withdrawal body with toRequestBody, sends it through the shared API client and passes
 * the reply to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.WithdrawBody

/**
 * If the suspending call throws, func is never invoked and the exception reaches the caller.
 */
suspend fun startWithdrawRequest(
    func: (BaseResultEntity<Any>) -> Unit,
    withdrawBody: WithdrawBody
) =
    func(
        ApiServiceClient.apiService.startWithdraw(

            withdrawBody.toRequestBody()
        )
    )
