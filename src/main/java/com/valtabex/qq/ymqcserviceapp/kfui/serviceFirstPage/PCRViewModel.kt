package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.AreaDataEntity

import kotlinx.coroutines.launch

/**
 * Callbacks run only if the request finishes before the ViewModel is cleared, since viewModelScope
 * cancels pending lookups then.
 */
class PCRViewModel : ViewModel(){

    fun getProvinceData(func:(List<AreaDataEntity>)->Unit){
        viewModelScope.launch {
            val provinceData = ApiServiceClient.apiService.getProvinceData()
            val data = provinceData.data
            func(data)
        }
    }

    /**
     * func receives the response's data list for the given code unchanged.
     */
    fun getCityData(code:Int,func:(List<AreaDataEntity>)->Unit){
        viewModelScope.launch {
            val provinceData = ApiServiceClient.apiService.getCityData(code)
            val data = provinceData.data
            func(data)
        }
    }


    fun getRegionData(code:Int,func:(List<AreaDataEntity>)->Unit){
        viewModelScope.launch {
            val provinceData = ApiServiceClient.apiService.getRegionData(code)
            val data = provinceData.data
            func(data)
        }
    }


}
