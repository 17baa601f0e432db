package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.AreaDataEntity
import com.valtabex.qq.ymqcserviceapp.utils.showToast

import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Callbacks run only if the request finishes before the ViewModel is cleared, since viewModelScope
 * cancels pending lookups then. A lookup that cannot reach the server (no network, a timeout)
 * shows a toast instead.
 */
class PCRViewModel : ViewModel(){

    fun getProvinceData(func:(List<AreaDataEntity>)->Unit){
        viewModelScope.launch {
            val provinceData = try {
                ApiServiceClient.apiService.getProvinceData()
            } catch (e: IOException) {
                showToast("网络异常，请稍后重试")
                return@launch
            }
            func(provinceData.data)
        }
    }

    /**
     * func receives the response's data list for the given code unchanged.
     */
    fun getCityData(code:Int,func:(List<AreaDataEntity>)->Unit){
        viewModelScope.launch {
            val provinceData = try {
                ApiServiceClient.apiService.getCityData(code)
            } catch (e: IOException) {
                showToast("网络异常，请稍后重试")
                return@launch
            }
            func(provinceData.data)
        }
    }


    fun getRegionData(code:Int,func:(List<AreaDataEntity>)->Unit){
        viewModelScope.launch {
            val provinceData = try {
                ApiServiceClient.apiService.getRegionData(code)
            } catch (e: IOException) {
                showToast("网络异常，请稍后重试")
                return@launch
            }
            func(provinceData.data)
        }
    }


}
