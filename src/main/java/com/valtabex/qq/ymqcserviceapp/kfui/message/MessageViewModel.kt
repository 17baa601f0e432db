/*
 * Fetches message data from the API service inside viewModelScope and hands the results to the
 * caller through callbacks. Each method launches a coroutine, gets the service from
 * ApiServiceClient, makes the request and calls the callback. Because viewModelScope runs on the
 * main dispatcher, the callbacks may update views directly.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ResidenceEntity
import com.valtabex.qq.ymqcserviceapp.api.SystemMessageEntity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * A request that cannot reach the server (no network, a timeout) shows a toast and calls no
 * callback.
 */
class MessageViewModel : ViewModel() {
    fun getSystemMessage(func: (List<SystemMessageEntity>) -> Unit) {
        viewModelScope.launch {
            //调用Api发送请求
            val apiService = ApiServiceClient.getApiService()
            // Only IOException is caught. Any other exception from the call is left to the
            // coroutine's own handling, and the callback is not called.
            val result = try {
                apiService.getSystemMessage()
            } catch (e: IOException) {
                showToast("网络异常，请稍后重试")
                return@launch
            }
            //返回结果就是请求结果
            func(result.data)
        }
    }

    fun getNewUserJoinDetail(appclicationId: Int, func: (BaseResultEntity<ResidenceEntity>) -> Unit) {
        viewModelScope.launch {
            //调用Api发送请求
            val apiService = ApiServiceClient.getApiService()
            val result = try {
                apiService.getNewUserJoinDetail(appclicationId)
            } catch (e: IOException) {
                showToast("网络异常，请稍后重试")
                return@launch
            }
            //返回结果就是请求结果
            func(result)
        }
    }

}
