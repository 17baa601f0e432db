/*
 * Sends clock-in QR code and clock record requests through ApiServiceClient.apiService and hands
 * each BaseResultEntity reply to a caller-supplied callback. Every working method starts a
 * coroutine in viewModelScope, waits for the service call and then invokes the callback with its
 * result. The ViewModel holds no state of its own, and nothing here catches a failure from a
 * service call.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ClockEntity
import com.valtabex.qq.ymqcserviceapp.api.ClockRecordEntity
import com.valtabex.qq.ymqcserviceapp.api.CurrentClockEntity
import com.valtabex.qq.ymqcserviceapp.api.HistoryClockRecordEntity
import com.valtabex.qq.ymqcserviceapp.api.QrCodeEntity
import com.valtabex.qq.ymqcserviceapp.api.RecordClockEntity
import kotlinx.coroutines.launch

class ClockViewModel : ViewModel() {
    //添加二维码
    fun addClockErCode(
        title: String,
        address: String,
        earliestTime: String,
        effectiveRange: String,
        latestTime: String,
        latitude: String,
        longitude: String,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        // The parameters are copied unchanged into one ClockEntity so they travel together as a
        // single request body. No value is checked or converted here, so strings such as latitude
        // or time go to the service exactly as given.
        val clockEntity = ClockEntity().apply {
            this.title = title
            this.address = address
            this.earliestTime = earliestTime
            this.effectiveRange = effectiveRange
            this.latestTime = latestTime
            this.latitude = latitude
            this.longitude = longitude
        }
        // The callback runs only after the service call returns. If viewModelScope is cancelled
        // first, for example when the ViewModel is cleared, func is never invoked.
        viewModelScope.launch {
            func(ApiServiceClient.apiService.addClockErCode(clockEntity.toRequestBody()))
        }
    }

    //获取二维码列表
    fun getQrCodeList(func: (BaseResultEntity<List<QrCodeEntity>>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.getQrCodeList())
        }
    }

    //删除二维码
    fun deleteClockCode(qrCodeId: Int, func: (BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.deleteClockCode(qrCodeId))
        }
    }

    //刷新二维码
    fun toRefreshQrCode(createTime: String, id: Int, func: (BaseResultEntity<String>) -> Unit) {
        viewModelScope.launch {
            // createTime and id are passed as separate call arguments rather than wrapped in a
            // request body.
            func(ApiServiceClient.apiService.toRefreshQrCode(createTime, id))
        }
    }

    //查询打卡记录
    fun getClockRecord(
        startTime: String,
        endTime: String,
        func: (BaseResultEntity<List<ClockRecordEntity>>) -> Unit
    ) {
        // Only the two time strings go into the body. Nothing checks that startTime comes before
        // endTime.
        var clockBody = RecordClockEntity().apply {
            this.startTime = startTime
            this.endTime = endTime
        }
        viewModelScope.launch {
            func(ApiServiceClient.apiService.getClockRecord(clockBody.toRequestBody()))
        }
    }
    //查看月度打卡记录
    fun lookMonthClockRecord(createTime:String,id:Int, func: (BaseResultEntity<HistoryClockRecordEntity>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.lookMonthClockRecord(createTime,id))
        }
    }
    //获取当天打卡信息
    fun getCurrentDayClockRecord(id:Int, func: (BaseResultEntity<CurrentClockEntity>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.getCurrentDayClockRecord(id))
        }
    }
    //查询员工单天打卡情况
    fun lookClockDetail(id:Int,type:String,func: (BaseResultEntity<CurrentClockEntity>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.lookClockDetail(id,type))
        }
    }
    //查询打卡二维码信息
    fun getErCodeInfo(){

    }
}
