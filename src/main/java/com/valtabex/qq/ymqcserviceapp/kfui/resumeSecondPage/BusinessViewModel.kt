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

class BusinessViewModel : ViewModel() {

    // 获取商户简历列表
    fun getBusinessResumeList(type: Int, pageNo: Int, func: (PageEntity<ResumeEntity>) -> Unit) {
        // viewModelScope is cancelled when this ViewModel is cleared, so func may never run if the
        // screen goes away first. It runs on the main dispatcher, so func can touch views
        // directly. If the request throws, func is not called.
        viewModelScope.launch {
            // Only the data part of the response reaches func, so the caller cannot see the result
            // status or message.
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
        // The request body is built before launch, so it holds the argument values as of this
        // call. This method does no checking of empty strings or zero ids.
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

        viewModelScope.launch {
            func.invoke(
                ApiServiceClient.getApiService()
                    .getBusinessAllPublish(entity.toRequestBody()).data
            )
        }
    }

    // 待处理列表简历申请列表
    fun getWaitHandleResume(postId: Int, func: (HandlerResumeEntity) -> Unit) {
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
        // Every field is sent as given, with no checking here. Coordinates and counts travel as
        // strings.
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
            // The snake_case parameter face_method is stored in the camelCase faceMethod field.
            this.faceMethod = face_method
            this.school = school
            this.hangyeType = hangyeType
            this.hangyeTypeParent = hangyeTypeParent
        }

        viewModelScope.launch {
            // The whole BaseResultEntity is passed on, so the caller can check the result status
            // and message itself.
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
        // These fields are the same as in businessReleasePosition. Keep the two lists in sync when
        // a field is added.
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

        // The part-time post goes to the same businessReleasePosition endpoint as the full-time
        // one. It differs only in the period, prescription and salaryMethod fields set above.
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
        val entity = PositionOperaEntity().apply {
            this.id = id
            this.type = type
        }
        // This request carries only id and type. The position fields of PositionOperaEntity stay
        // at whatever defaults its constructor sets.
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
        // Editing reuses the operationList endpoint. The id and type fields pick the post and the
        // operation, and the remaining fields carry the new values. Changing type here changes
        // what the server does with this request.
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
        // Same endpoint and body shape as operationModifyFull, plus the three part-time fields.
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().operationList(entity.toRequestBody()))
        }

    }


    // 查询岗位详情
    fun getPositionListDetail(id: Int, func: (PositionListData) -> Unit) {
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getPositionListDetail(id).data)
        }
    }

    //获取置顶套餐
    fun getTopDays(func: (List<TopDayEntity>) -> Unit) {
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getTopDays().data)
        }
    }


    //获取单条岗位花费和余币
    fun getSingleAndRemain(func: (BaseResultEntity<SingleAndRemainCoin>) -> Unit) {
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
        viewModelScope.launch {
            // postId and days go to the server as given. The allowed days values come from the
            // packages returned by getTopDays.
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
        viewModelScope.launch {
            func.invoke(
                ApiServiceClient.getApiService().deleteNoWishResume(companyId, postId, resumeId)
            )
        }
    }
    //获取商户简历各状态的消息数量
    fun getResumeStatusCount(func: (BaseResultEntity<MessageNum>) -> Unit) {
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().getBusinessResumeStatusCount())
        }
    }

    //商户刷新岗位
    fun businessRefreshPost(bitCoin:Int,id: Int, func: (BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            // bitCoin is passed through unchanged. judgeIsRefresh and getSingleAndRemain report
            // whether a refresh is allowed and what it costs.
            func.invoke(ApiServiceClient.getApiService().businessRefreshPost(bitCoin,id))
        }
    }

    //判断是否可以刷新
    fun judgeIsRefresh(id: Int, func: (BaseResultEntity<RefreshEntity>) -> Unit) {
        viewModelScope.launch {
            func.invoke(ApiServiceClient.getApiService().judgeIsRefresh(id))
        }
    }

}
