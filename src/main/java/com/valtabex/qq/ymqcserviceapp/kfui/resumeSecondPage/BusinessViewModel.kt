/*
 * Wraps the merchant-side network calls for one screen: resume lists, posting and editing
 * full-time or part-time positions, pinning, refreshing, and rejecting applicants. Each method
 * packs its arguments, either directly or into a request entity sent through toRequestBody. It
 * then launches a coroutine in viewModelScope, calls the shared ApiServiceClient service, and
 * hands the result to the caller's func callback. No state is kept between calls, so the methods
 * can be called in any order. Some callbacks get only the unwrapped data payload, while others get
 * the whole BaseResultEntity so the caller can inspect it.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.FindMyReleaseEntity
import com.valtabex.qq.ymqcserviceapp.api.HandlerResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.MessageNum
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.PositionOperaEntity
import com.valtabex.qq.ymqcserviceapp.api.RefreshEntity
import com.valtabex.qq.ymqcserviceapp.api.ReleasePositionEntity
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.SingleAndRemainCoin
import com.valtabex.qq.ymqcserviceapp.api.TopDayEntity
import kotlinx.coroutines.launch

/**
 * Holds no fields; its only role is to tie every request to viewModelScope, so pending calls are
 * cancelled when the ViewModel is cleared and func is then never called.
 */
class BusinessViewModel : ViewModel() {

    // 获取商户简历列表
    fun getBusinessResumeList(type: Int, pageNo: Int, func: (PageEntity<ResumeEntity>) -> Unit) {
        // The scope runs on the main dispatcher, so func runs where UI updates are allowed; there
        // is no try/catch, so an exception from the call ends the coroutine without calling func.
        viewModelScope.launch {
            // Passes only the data payload, so the callback never sees the wrapper's other fields.
            func.invoke(ApiServiceClient.getApiService().getStatusResumeList(type, pageNo).data)
        }
    }

    // 全部招聘申请
    fun getBusinessAllPublish(
        publisher: String,
        hangyeType: Int,
        hangyeTypeParent: Int,
        hangyeName: String,
        workType: String,
        endTime: String,
        startTime: String,
        searchWord : String,
        pageNo: Int,
        func: (PageEntity<PositionListData>) -> Unit
    ) {
        // The entity is filled before launch, so the request uses the argument values as they were
        // at call time; all filters are sent together in one body.
        val entity = FindMyReleaseEntity().apply {
            this.publisher = publisher
            this.hangyeType = hangyeType
            this.hangyeTypeParent = hangyeTypeParent
            this.hangyeName = hangyeName
            this.workType = workType
            this.endTime = endTime
            this.startTime = startTime
            this.searchWord = searchWord
            this.pageNo = pageNo
        }

        // Serialization by toRequestBody happens inside the coroutine, just before the request.
        viewModelScope.launch {
            func.invoke(
                ApiServiceClient.getApiService()
                    .getBusinessAllPublish(entity.toRequestBody()).data
            )
        }
    }

    // 待处理列表简历申请列表
    fun getWaitHandleResume(postId: Int, func: (HandlerResumeEntity) -> Unit) {
        // Like the other list calls, only the data payload reaches the callback.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getWaitHandleResume(postId).data)
        }
    }

    // 商户发布全职岗位
    fun businessReleasePosition(
        workType: String,
        title: String,
        workName: String,
        monthlySalary: String,
        workLableName: String,
        peopleNum: String,
        education: String,
        workTime: String,
        workAddress: String,
        longitude: String,
        latitude: String,
        responsibilityDescription: String,
        face_method: Int,
        school: Int,
        hangyeType: Int,
        hangyeTypeParent: Int,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        // Builds a body with the position fields only; the part-time variant fills the same type
        // and adds three more fields.
        val entity = ReleasePositionEntity().apply {
            this.workType = workType
            this.title = title
            this.workName = workName
            this.monthlySalary = monthlySalary
            this.workLableName = workLableName
            this.peopleNum = peopleNum
            this.education = education
            this.workTime = workTime
            this.workAddress = workAddress
            this.longitude = longitude
            this.latitude = latitude
            this.responsibilityDescription = responsibilityDescription
            // The parameter face_method maps onto the entity's faceMethod property.
            this.faceMethod = face_method
            this.school = school
            this.hangyeType = hangyeType
            this.hangyeTypeParent = hangyeTypeParent
        }

        // The whole BaseResultEntity is returned so the caller can check the outcome, since the
        // success payload is typed as Any.
        viewModelScope.launch {
            func.invoke(
                ApiServiceClient.getApiService()
                    .businessReleasePosition(entity.toRequestBody())
            )
        }
    }


    // 商户发布兼职岗位
    fun businessReleasePartPosition(
        workType: String,
        title: String,
        workName: String,
        monthlySalary: String,
        workLableName: String,
        peopleNum: String,
        education: String,
        workTime: String,
        workAddress: String,
        longitude: String,
        latitude: String,
        responsibilityDescription: String,
        face_method: Int,
        school: Int,
        hangyeType: Int,
        hangyeTypeParent: Int,
        period : String,
        prescription : String,
        salaryMethod : String,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        // Same fields as the full-time release plus period, prescription and salaryMethod, which
        // are set at the end.
        val entity = ReleasePositionEntity().apply {
            this.workType = workType
            this.title = title
            this.workName = workName
            this.monthlySalary = monthlySalary
            this.workLableName = workLableName
            this.peopleNum = peopleNum
            this.education = education
            this.workTime = workTime
            this.workAddress = workAddress
            this.longitude = longitude
            this.latitude = latitude
            this.responsibilityDescription = responsibilityDescription
            this.faceMethod = face_method
            this.school = school
            this.hangyeType = hangyeType
            this.hangyeTypeParent = hangyeTypeParent
            this.period = period
            this.prescription = prescription
            this.salaryMethod = salaryMethod
        }

        // Uses the same businessReleasePosition endpoint as the full-time method; only the extra
        // fields in the body differ.
        viewModelScope.launch {
            func.invoke(
                ApiServiceClient.getApiService()
                    .businessReleasePosition(entity.toRequestBody())
            )
        }
    }

    // 按类型操作岗位
    fun operationList(
        id: Int,
        type: Int,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        // Only id and type are set; all other PositionOperaEntity fields keep their defaults.
        val entity = PositionOperaEntity().apply {
            this.id = id
            this.type = type
        }
        // Every operation and both edit methods share the operationList endpoint and differ only
        // in the entity fields sent.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().operationList(entity.toRequestBody()))
        }
    }

    //修改工作岗位
    fun operationModifyFull(
        id: Int,
        type: Int,
        workType: String,
        title: String,
        workName: String,
        monthlySalary: String,
        workLableName: String,
        peopleNum: String,
        education: String,
        workTime: String,
        workAddress: String,
        longitude: String,
        latitude: String,
        responsibilityDescription: String,
        face_method: Int,
        school: Int,
        hangyeType: Int,
        hangyeTypeParent : Int,
        func: (BaseResultEntity<Any>) -> Unit

    ){
        // The id and type fields identify the position and the operation, then the full-time
        // position fields follow as in businessReleasePosition.
        val entity = PositionOperaEntity().apply {
            this.id = id
            this.type = type
            this.workType = workType
            this.title = title
            this.workName = workName
            this.monthlySalary = monthlySalary
            this.workLableName = workLableName
            this.peopleNum = peopleNum
            this.education = education
            this.workTime = workTime
            this.workAddress = workAddress
            this.longitude = longitude
            this.latitude = latitude
            this.responsibilityDescription = responsibilityDescription
            this.faceMethod = face_method
            this.school = school
            this.hangyeType = hangyeType
            this.hangyeTypeParent = hangyeTypeParent
        }
        // The request goes to operationList, which also serves simple operations, with the larger
        // entity as its body.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().operationList(entity.toRequestBody()))
        }

    }

    //修改兼职岗位
    fun operationModifyPartWork(
        id: Int,
        type: Int,
        workType: String,
        title: String,
        workName: String,
        monthlySalary: String,
        workLableName: String,
        peopleNum: String,
        education: String,
        workTime: String,
        workAddress: String,
        longitude: String,
        latitude: String,
        responsibilityDescription: String,
        face_method: Int,
        school: Int,
        hangyeType: Int,
        hangyeTypeParent : Int,
        period : String,
        prescription : String,
        salaryMethod : String,
        func: (BaseResultEntity<Any>) -> Unit

    ){
        // Matches operationModifyFull plus the three part-time fields at the end.
        val entity = PositionOperaEntity().apply {
            this.id = id
            this.type = type
            this.workType = workType
            this.title = title
            this.workName = workName
            this.monthlySalary = monthlySalary
            this.workLableName = workLableName
            this.peopleNum = peopleNum
            this.education = education
            this.workTime = workTime
            this.workAddress = workAddress
            this.longitude = longitude
            this.latitude = latitude
            this.responsibilityDescription = responsibilityDescription
            this.faceMethod = face_method
            this.school = school
            this.hangyeType = hangyeType
            this.hangyeTypeParent = hangyeTypeParent
            this.period = period
            this.prescription = prescription
            this.salaryMethod = salaryMethod
        }
        // Same endpoint as the other edit and operation calls.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().operationList(entity.toRequestBody()))
        }

    }


    // 查询岗位详情
    fun getPositionListDetail(id: Int, func: (PositionListData) -> Unit) {
        // Unwraps data and passes the single position to the callback.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getPositionListDetail(id).data)
        }
    }

    //获取置顶套餐
    fun getTopDays(func: (List<TopDayEntity>) -> Unit) {
        // Hands the unwrapped list of pinning packages to the callback.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getTopDays().data)
        }
    }


    //获取单条岗位花费和余币
    fun getSingleAndRemain(func: (BaseResultEntity<SingleAndRemainCoin>) -> Unit) {
        // Keeps the wrapper around the cost and remaining coin values.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getSingleAndRemain())
        }
    }

    //置顶岗位
    fun setPositionTop(
        postId: Int,
        days: Int,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        // postId and days are passed straight to the service with no entity or body.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().setPositionTop(postId, days))
        }
    }

    //拒绝求职者
    fun deleteNoWishResume(
        companyId: Int,
        postId: Int,
        resumeId: Int,
        func: (BaseResultEntity<Any>) -> Unit
    ) {
        // All three ids go to the service in the order companyId, postId, resumeId.
        viewModelScope.launch {
            func.invoke(
                ApiServiceClient.getApiService().deleteNoWishResume(companyId, postId, resumeId)
            )
        }
    }
    //获取商户简历各状态的消息数量
    fun getResumeStatusCount(func: (BaseResultEntity<MessageNum>) -> Unit) {
        // Calls the service's getBusinessResumeStatusCount, so the service-side name differs from
        // this method's.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getBusinessResumeStatusCount())
        }
    }

    //商户刷新岗位
    fun businessRefreshPost(bitCoin:Int,id: Int, func: (BaseResultEntity<Any>) -> Unit) {
        // bitCoin comes before id in the service call, matching this method's parameter order.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().businessRefreshPost(bitCoin,id))
        }
    }

    //判断是否可以刷新
    fun judgeIsRefresh(id: Int, func: (BaseResultEntity<RefreshEntity>) -> Unit) {
        // Returns the wrapper with a RefreshEntity.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().judgeIsRefresh(id))
        }
    }

}
