/*
 * Sends job postings and fetches the option lists a job-posting screen needs, each in a coroutine
 * on viewModelScope that hands its answer to a callback. The two post methods copy their arguments
 * into a fresh ReleasePositionEntity, turn it into a request body, and pass func either the
 * server's reply or the failure result built by resultOf. The get methods call the API directly
 * and pass func the reply's data, except getEduAndWorkYear, which passes the whole result.
 * viewModelScope is cancelled when the ViewModel is cleared, so no callback fires after that, and
 * callbacks run on the main dispatcher that viewModelScope uses.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.EduAndWorkYearEntity
import com.valtabex.qq.ymqcserviceapp.api.ReleasePositionEntity
import com.valtabex.qq.ymqcserviceapp.api.ReplaceBusiness
import com.valtabex.qq.ymqcserviceapp.api.SalaryTypeAndTimeEntity
import com.valtabex.qq.ymqcserviceapp.api.WorkPositionEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 发布职位相关的接口调用
 */
class ReleaseViewModel : ViewModel() {
    /**
     * What [call] answers. A request that fails (no network, server down) answers as a failed
     * result; a cancellation is passed on, so the caller's func is then never called.
     */
    private suspend fun resultOf(call: suspend () -> BaseResultEntity<Any>): BaseResultEntity<Any> =
        try {
            call()
        } catch (e: CancellationException) {
            // If cancellation were caught by the branch below, a cleared ViewModel would still
            // call func with a failure result.
            throw e
        } catch (e: Exception) {
            // A failure is a result with code 0, a user-facing network error message and an empty
            // third value, so callers handle it like any server reply.
            BaseResultEntity(0, "网络异常，请稍后重试", "")
        }

    /**
     * Full-time posting sets the fields shared with postPartJob plus welfare tags, education, work
     * experience and interview method; the part-time fields are not assigned.
     */
    fun postFullTimeJob(
        workType: String,//工种
        title: String,//职位名
        workName: String,//职位
        monthlySalary: String,//月薪
        workLableName: String,//福利标签
        peopleNum: String,//招聘人数
        education: String,//学历
        workTime: String,//工作经验
        companyId: Int,//商家id
        workAddress: String,//工作地点
        longitude: String,//经度
        latitude: String,//纬度
        responsibilityDescription: String,//职位描述
        face_method: Int,//面试方式
        school: Int,
        hangyeType: Int,
        hangyeTypeParent: Int,
        companyName: String,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        val releaseEntity = ReleasePositionEntity()
        releaseEntity.workType = workType
        releaseEntity.title = title
        releaseEntity.workName = workName
        releaseEntity.monthlySalary = monthlySalary
        releaseEntity.workLableName = workLableName
        releaseEntity.peopleNum = peopleNum
        releaseEntity.education = education
        releaseEntity.workTime = workTime
        releaseEntity.workAddress = workAddress
        releaseEntity.longitude = longitude
        releaseEntity.latitude = latitude
        releaseEntity.responsibilityDescription = responsibilityDescription

        // The face_method argument is stored under the entity's camelCase name.
        releaseEntity.faceMethod = face_method
        releaseEntity.school = school
        releaseEntity.hangyeType = hangyeType
        releaseEntity.hangyeTypeParent = hangyeTypeParent
        releaseEntity.companyName = companyName
        releaseEntity.companyId = companyId

        // The entity is complete before the launch, so the coroutine only serializes a finished
        // object.
        viewModelScope.launch {
            func.invoke(resultOf { ApiServiceClient.apiService.postJob(releaseEntity.toRequestBody()) })
        }

    }

    /**
     * Part-time posting sets period, prescription and salaryMethod instead of welfare tags,
     * education, work experience and interview method.
     */
    fun postPartJob(
        workType: String,//工种
        title: String,//职位名
        workName: String,//职位
        monthlySalary: String,//月薪
        peopleNum: String,//招聘人数
        period: String,//周期
        prescription: String,
        salaryMethod: String,//结算方式
        companyId: Int,//商家id
        workAddress: String,//工作地点
        longitude: String,//经度
        latitude: String,//纬度
        responsibilityDescription: String,//职位描述
        school: Int,
        hangyeType: Int,
        hangyeTypeParent: Int,
        companyName: String,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        val releaseEntity = ReleasePositionEntity()
        releaseEntity.workType = workType
        releaseEntity.title = title
        releaseEntity.workName = workName
        releaseEntity.monthlySalary = monthlySalary
        releaseEntity.peopleNum = peopleNum
        releaseEntity.workAddress = workAddress
        releaseEntity.longitude = longitude
        releaseEntity.latitude = latitude
        releaseEntity.responsibilityDescription = responsibilityDescription

        releaseEntity.school = school
        releaseEntity.hangyeType = hangyeType
        releaseEntity.hangyeTypeParent = hangyeTypeParent
        releaseEntity.period = period
        releaseEntity.prescription = prescription
        releaseEntity.salaryMethod = salaryMethod
        releaseEntity.companyName = companyName
        releaseEntity.companyId = companyId
        viewModelScope.launch {
            func.invoke(resultOf { ApiServiceClient.apiService.postPartJob(releaseEntity.toRequestBody()) })
        }

    }


    fun getReplaceCompany(func: (MutableList<ReplaceBusiness>) -> Unit) {
        viewModelScope.launch {
            // This call is not wrapped in resultOf, so if it throws, the exception leaves the
            // coroutine and func is never called.
            val result = ApiServiceClient.apiService.getReplaceCompany()
            func.invoke(result.data)
        }
    }

    fun getPositionList(type: Int, mold: Int, func: (List<WorkPositionEntity>) -> Unit) {
        viewModelScope.launch {
            // type and mold are passed through to the API unchanged. As in getReplaceCompany, a
            // failed request means func is not called.
            val result = ApiServiceClient.apiService.getReleasePosition(type, mold)
            func.invoke(result.data)
        }
    }


    fun getEduAndWorkYear(func: (BaseResultEntity<EduAndWorkYearEntity>) -> Unit) {
        viewModelScope.launch {
            // The caller gets the whole result rather than only its data, so it can read the
            // server's status as well.
            val result = ApiServiceClient.apiService.getEduAndWorkYearList()
            func.invoke(result)
        }
    }

    fun getTypeAndTimeDta(func: (SalaryTypeAndTimeEntity) -> Unit) {
        viewModelScope.launch {
            // Like the other get methods, only data reaches func, and a thrown request skips the
            // callback.
            val result = ApiServiceClient.apiService.getTypeAndTimeDta()
            func.invoke(result.data)
        }
    }

}
