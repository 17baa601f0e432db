/*
 * Requests a verification code through loginApiService rather than apiService.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun getVerificationCodeRequest(func: (String) -> Unit,phone:String,type:Int) {
    // Only the response's data reaches func; the wrapper itself is dropped.
    func(ApiServiceClient.loginApiService.getVerificationCode(phone, type).data)
}
