package com.valtabex.qq.ymqcserviceapp.wxapi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.common.Constant
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.LoginEntity
import com.valtabex.qq.ymqcserviceapp.api.WechatInfoEntity
import com.valtabex.qq.ymqcserviceapp.api.WithdrawAccountEntity
import kotlinx.coroutines.launch

class WxViewModel: ViewModel() {


    fun weChatLogin(
        code: String,
        type: Int,
        func: (LoginEntity) -> Unit
    ) {
        viewModelScope.launch {
            val body = ApiServiceClient.loginApiService.weChatLogin(code, type)
            if (body.code == 1000) func(body.data)
        }
    }
    fun bindWeixin(
        code: String,
        func: (BaseResultEntity<WithdrawAccountEntity?>) -> Unit
    ) {
        viewModelScope.launch {
            func(
                ApiServiceClient.apiService.bindWeixin(
                    code
                )
            )
        }
    }

    fun getWechatUserInfo(
        code: String,
        func: (WechatInfoEntity?) -> Unit
    ) {
        viewModelScope.launch {
            func(
                ApiServiceClient.weChatApiService.getWechatInfo(
                    Constant.WECHAT_APP_ID,
                    Constant.WECHAT_SECRET,
                    code,
                    "authorization_code"
                )
            )
        }
    }

}
