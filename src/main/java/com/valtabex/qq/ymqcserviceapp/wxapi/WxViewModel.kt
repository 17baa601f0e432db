/*
 * Runs WeChat login, binding and user-info requests on viewModelScope and returns results through
 * callbacks supplied by the caller. Each call launches its own coroutine, so calls are not ordered
 * relative to each other and are cancelled when the ViewModel is cleared. Each method reports
 * failure differently: a toast plus an EventBus event, a toast only, or a null callback argument.
 */
package com.valtabex.qq.ymqcserviceapp.wxapi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.common.Constant
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.LoginEntity
import com.valtabex.qq.ymqcserviceapp.api.WechatInfoEntity
import com.valtabex.qq.ymqcserviceapp.api.WithdrawAccountEntity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class WxViewModel: ViewModel() {


    fun weChatLogin(
        code: String,
        type: Int,
        func: (LoginEntity) -> Unit
    ) {
        viewModelScope.launch {
            val body = try {
                ApiServiceClient.loginApiService.weChatLogin(code, type)
            } catch (e: Exception) {
                //网络不通或超时：提示登录失败，等待微信登录的页面收到失败事件
                showToast("登录失败")
                EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_LOGIN_ERR, ""))
                return@launch
            }
            // func runs only for response code 1000; any other code ends quietly, with no
            // callback, toast or event.
            if (body.code == 1000) func(body.data)
        }
    }
    fun bindWeixin(
        code: String,
        func: (BaseResultEntity<WithdrawAccountEntity?>) -> Unit
    ) {
        viewModelScope.launch {
            func(
                try {
                    ApiServiceClient.apiService.bindWeixin(
                        code
                    )
                } catch (e: Exception) {
                    showToast("绑定失败")
                    // Returning here skips func, so on failure the caller gets only the toast.
                    return@launch
                }
            )
        }
    }

    fun getWechatUserInfo(
        code: String,
        func: (WechatInfoEntity?) -> Unit
    ) {
        viewModelScope.launch {
            func(
                try {
                    ApiServiceClient.weChatApiService.getWechatInfo(
                        Constant.WECHAT_APP_ID,
                        code,
                        "authorization_code"
                    )
                } catch (e: Exception) {
                    // Failure still reaches the callback as null, so func always runs once.
                    null
                }
            )
        }
    }

}
