/*
 * Runs backend requests for the business "mine" screens and passes each result to a callback
 * supplied by the caller. Each public method starts one coroutine on viewModelScope, awaits a
 * suspend call on ApiServiceClient.apiService and then invokes the callback with the response.
 * Because the coroutines live in viewModelScope, they are cancelled when the ViewModel is cleared,
 * and callbacks run on that scope's main-thread dispatcher. The methods share no state, so they
 * can be called in any order.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessCoinEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.HangyeEntity
import com.valtabex.qq.ymqcserviceapp.api.InviteListEntity
import com.valtabex.qq.ymqcserviceapp.api.SizeAndTypeEntity

import java.io.File
import java.net.URISyntaxException

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BusinessMineViewModel : ViewModel() {
    fun getCertification(action: (BaseResultEntity<CompanyEntity>) -> Unit) {
        viewModelScope.launch {
            action(ApiServiceClient.apiService.getCompanyCertificationInfo())
        }
    }

    fun getBusinessSizeType(mold: Int, type: Int, func: (BaseResultEntity<SizeAndTypeEntity>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.getBusinessSizeType(mold, type))
        }
    }

    fun getBusinessArea(func: (BaseResultEntity<List<HangyeEntity>>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.getBusinessArea())
        }
    }

    fun updateCompanyInfo(id: Int, management: String, managementId: Int, briefIntroduction: String,
                          address: String, companyNumName: String, companyType: String, image2: String,
                          latitude: String, longitude: String, func: (BaseResultEntity<Any>) -> Unit) {
        // The fields are gathered into one BusinessEntity, which toRequestBody turns into the
        // request body when the coroutine runs.
        val be = BusinessEntity()
        be.id = id
        be.management = management
        be.managementId = managementId
        be.briefIntroduction = briefIntroduction
        be.address = address
        be.companyNumName = companyNumName
        be.companyType = companyType
        // The image2 parameter is written to the entity's image1 field.
        be.image1 = image2
        be.latitude = latitude
        be.longitude = longitude
        viewModelScope.launch {
            func(ApiServiceClient.apiService.updateCompanyInfo(be.toRequestBody()))
        }
    }

    fun updateSinglePic(imagePath: String, type: Int, func: (BaseResultEntity<Any>) -> Unit) {
        // The part stays null if building it ends in the catch below, and the upload call is made
        // either way.
        var part: MultipartBody.Part? = null
        try {
            val file = File(imagePath)
            // OkHttp's file-backed body reads the file only when the request is written, so a
            // missing or unreadable file fails during the request, not here.
            val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            // The form field is named "file" and the filename is the last path segment, so
            // "/sdcard/a.jpg" is sent as "a.jpg".
            part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        viewModelScope.launch {
            func(ApiServiceClient.apiService.updateSinglePic(part, type))
        }
    }

    fun updateManyPics(imagePathList: List<String>, type: Int, func: (BaseResultEntity<Any>) -> Unit) {
        val parts = mutableListOf<MultipartBody.Part>()
        try {
            // Parts keep the order of imagePathList and all share the field name "file", so the
            // server gets that field repeated. An empty list sends no parts.
            for (path in imagePathList) {
                val file = File(path)
                val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
                parts.add(part)
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        viewModelScope.launch {
            func(ApiServiceClient.apiService.updateManyPic(parts, type))
        }
    }

    fun getBusinessInfo(func: (BaseResultEntity<CompanyEntity>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.getBusinessInfo())
        }
    }

    fun getPopularizeCoin(func: (BusinessCoinEntity) -> Unit) {
        viewModelScope.launch {
            // Only the data of the response envelope reaches the callback, so the caller never
            // sees the envelope's other fields.
            func(ApiServiceClient.apiService.getBusinessCoin().data)
        }
    }

    fun getBusinessInviteList(func: (BaseResultEntity<List<InviteListEntity>>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.getBusinessInviteList())
        }
    }

    fun exitAccount(id: Int, func: (BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            func(ApiServiceClient.apiService.exitAccount(id))
        }
    }

    fun addFeedBack(message: String, action: (BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            action(ApiServiceClient.apiService.feedBackCommon(message))
        }
    }
}
