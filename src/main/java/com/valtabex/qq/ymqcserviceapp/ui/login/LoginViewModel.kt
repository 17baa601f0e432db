/*
 * Wraps the requests for login, verification codes, password reset, phone binding, phone change
 * and startup config. Each method starts a coroutine in viewModelScope, awaits one call on
 * ApiServiceClient's loginApiService or apiService, and passes the response to the caller's
 * callback on the main dispatcher. No state is kept between calls. Clearing the ViewModel cancels
 * pending coroutines, and then their callbacks never run.
 */
package com.valtabex.qq.ymqcserviceapp.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.FirstConfigEntity
import com.valtabex.qq.ymqcserviceapp.api.LoginEntity
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    /**
     * Unlike the other methods, the callback gets only the response's data field, not the whole
     * result wrapper.
     */
    fun getVerificationCode(phone: String, type: Int, func: (String) -> Unit) {
        viewModelScope.launch {
            val apiService = ApiServiceClient.loginApiService
            val body = apiService.getVerificationCode(phone, type)
            func(body.data)
        }
    }

    fun login(phone: String, password: String, func: (BaseResultEntity<LoginEntity>) -> Unit) {
        viewModelScope.launch {
            val body = ApiServiceClient.loginApiService.passwordLogin(phone, password)
            func(body)
        }
    }

    fun smsLogin(phone: String, authCode: String, func: (BaseResultEntity<LoginEntity>) -> Unit) {
        viewModelScope.launch {
            // The service takes the code before the phone, the reverse of this method's parameter
            // order.
            val body = ApiServiceClient.loginApiService.smsLogin(authCode, phone)
            func(body)
        }
    }

    fun forgetPassword(phone: String, password: String, code: String, func: (BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            // Arguments are reordered to code, phone, password for the service call.
            val body = ApiServiceClient.loginApiService.forgetPassword(code, phone, password)
            func(body)
        }
    }

    fun bindPhone(authCode: String, mobile: String, openid: String, unionid: String, wxName: String, func: (BaseResultEntity<LoginEntity>) -> Unit) {
        viewModelScope.launch {
            val body = ApiServiceClient.loginApiService.bindingMobile(authCode, mobile, openid, unionid, wxName)
            func(body)
        }
    }

    /**
     * Uses apiService rather than loginApiService, as modifyPhoneNumber does.
     */
    fun getFirstConfig(func: (BaseResultEntity<FirstConfigEntity>) -> Unit) {
        viewModelScope.launch {
            val body = ApiServiceClient.apiService.getBaseConfig()
            func(body)
        }
    }

    fun modifyPhoneNumber(authCode: String, phone: String, func: (BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            val body = ApiServiceClient.apiService.modifyPhoneNumber(authCode, phone)
            func(body)
        }
    }
}
