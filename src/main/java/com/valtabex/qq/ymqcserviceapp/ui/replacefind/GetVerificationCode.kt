package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * Only the response's data reaches func; every other response field is dropped.
 */
suspend fun getVerificationCodeRequest(func: (String) -> Unit,phone:String,type:Int) {
    func(ApiServiceClient.loginApiService.getVerificationCode(phone, type).data)
}
