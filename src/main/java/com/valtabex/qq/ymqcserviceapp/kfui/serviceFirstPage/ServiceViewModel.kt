/*
 * Turns the customer-service screens' inputs into request objects and runs the matching network
 * calls inside viewModelScope, handing each result to a callback that the caller passes in. Most
 * methods first copy their arguments onto a fresh entity (FindMyReleaseEntity,
 * ServiceChangePosition, SubmitListBean, NewSubmit, ModifyUserInfo or ModifyUserNick) on the
 * calling thread and then launch a request helper. The others launch with the raw arguments or
 * call ApiServiceClient.apiService directly. No state is kept between calls, so any method may be
 * called in any order or several times at once. viewModelScope is cancelled when the ViewModel is
 * cleared, so a callback still pending at that moment is never invoked.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.FindMyReleaseEntity
import com.valtabex.qq.ymqcserviceapp.api.MessageNum
import com.valtabex.qq.ymqcserviceapp.api.ModifyUserInfo
import com.valtabex.qq.ymqcserviceapp.api.ModifyUserNick
import com.valtabex.qq.ymqcserviceapp.api.NewSubmit
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.ReplaceBusiness
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.ServiceChangePosition
import com.valtabex.qq.ymqcserviceapp.api.SubmitListBean
import com.valtabex.qq.ymqcserviceapp.api.SubmitListEntity
import com.valtabex.qq.ymqcserviceapp.api.TimeAxis
import com.valtabex.qq.ymqcserviceapp.api.UserEntity
import com.valtabex.qq.ymqcserviceapp.api.getServiceSearchPostRequest
import com.valtabex.qq.ymqcserviceapp.api.getServiceSubmitListRequest
import com.valtabex.qq.ymqcserviceapp.api.getStatusCountRequest
import com.valtabex.qq.ymqcserviceapp.api.lookResumeTimerShaftRequest
import com.valtabex.qq.ymqcserviceapp.api.modifyUserInfoRequest
import com.valtabex.qq.ymqcserviceapp.api.refreshUserInfoRequest
import com.valtabex.qq.ymqcserviceapp.api.resumeMatchingPostRequest
import com.google.gson.Gson
import java.io.File
import java.net.URISyntaxException
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Has no fields. Each method is a fire-and-forget launch that reports back only through its
 * callback parameter.
 */
class ServiceViewModel : ViewModel() {

    /**
     * 获取客服首页所有发布的岗位
     */
    fun getServiceAllPublish(
        searchArea: String,
        publisher: String,
        hangyeType: Int,
        hangyeTypeParent: Int,
        hangyeName: String,
        workType: String,
        endTime: String,
        startTime: String,
        searchWord: String,
        pageNo: Int,
        func: (pageObject: PageEntity<PositionListData>) -> Unit
    ){
        // Every filter is copied onto a new entity before the launch, so the request carries the
        // values as they were at call time. Here hangyeName is set as well, unlike in
        // getServiceMyRelease.
        val findMyReleaseEntity = FindMyReleaseEntity()
        findMyReleaseEntity.searchArea = searchArea
        findMyReleaseEntity.publisher = publisher
        findMyReleaseEntity.hangyeName = hangyeName
        findMyReleaseEntity.hangyeType = hangyeType
        findMyReleaseEntity.hangyeTypeParent = hangyeTypeParent
        findMyReleaseEntity.workType = workType
        findMyReleaseEntity.endTime = endTime
        findMyReleaseEntity.startTime = startTime
        findMyReleaseEntity.searchWord = searchWord
        findMyReleaseEntity.pageNo = pageNo
        viewModelScope.launch {
            getServiceAllPublishRequest(func, findMyReleaseEntity)
        }
    }

    /**
     * 获取客服首页我发布的岗位
     */
    fun getServiceMyRelease(
        searchArea: String,
        publisher: String,
        hangyeType: Int,
        hangyeTypeParent: Int,
        workType: String,
        endTime: String,
        startTime: String,
        searchWord: String,
        pageNo: Int,
        func: (pageObject: PageEntity<PositionListData>) -> Unit
    ){
        // This builds the same entity type as getServiceAllPublish but never sets hangyeName, so
        // that field keeps FindMyReleaseEntity's default.
        val findMyReleaseEntity = FindMyReleaseEntity()
        findMyReleaseEntity.searchArea = searchArea
        findMyReleaseEntity.publisher = publisher
        findMyReleaseEntity.hangyeType = hangyeType
        findMyReleaseEntity.hangyeTypeParent = hangyeTypeParent
        findMyReleaseEntity.workType = workType
        findMyReleaseEntity.endTime = endTime
        findMyReleaseEntity.startTime = startTime
        findMyReleaseEntity.searchWord = searchWord
        findMyReleaseEntity.pageNo = pageNo
        viewModelScope.launch {
            getServiceMyReleaseRequest(func, findMyReleaseEntity)
        }
    }

    /**
     * 获取更换公司列表
     */
    fun getCustomServiceReplaceCompany(
        func: (pageObject: MutableList<ReplaceBusiness>) -> Unit
    ){
        // Takes no filters; the helper hands the resulting ReplaceBusiness list to func.
        viewModelScope.launch {
            getCustomServiceReplaceCompanyRequest(func)
        }
    }

    /**
     * 客服助手提交数据
     */
    fun serviceAddSubmit(
        name: String,
        mobile: String,
        number: String,
        sex: String,
        companyId: Int,
        postId: Int,
        func: (pageObject: BaseResultEntity<Any>) -> Unit
    ){
        // The submission is fully built before the launch, so the coroutine does not read the
        // caller's arguments later.
        val mSubmit = NewSubmit()
        mSubmit.name = name
        mSubmit.mobile = mobile
        mSubmit.number = number
        mSubmit.sex = sex
        mSubmit.companyId = companyId
        mSubmit.postId = postId
        viewModelScope.launch {
            serviceAddSubmitRequest(func, mSubmit)
        }
    }

    /**
     * 提交数据选择所属岗位
     */
    fun submitSelectPosition(
        searchArea: String,
        postType: String,
        hangyeType: Int,
        hangyeTypeParent: Int,
        workType: String,
        searchWord: String,
        type: String,
        userId: Int,
        pageNo: Int,
        func: (pageObject: PageEntity<PositionListData>) -> Unit
    ){
        // This builds exactly the same ServiceChangePosition as getServiceChangePostList; the two
        // methods differ only in which request helper they launch.
        val mChangePos = ServiceChangePosition()
        mChangePos.searchArea = searchArea
        mChangePos.postType = postType
        mChangePos.hangyeType = hangyeType
        mChangePos.hangyeTypeParent = hangyeTypeParent
        mChangePos.workType = workType
        mChangePos.type = type
        mChangePos.userId = userId
        mChangePos.searchWord = searchWord
        mChangePos.pageNo = pageNo
        viewModelScope.launch {
            submitSelectPositionRequest(func, mChangePos)
        }
    }

    /**
     * 搜索岗位
     */
    fun getServiceSearchPost(
        keyWord: String,
        pageNo: Int,
        func: (pageObject: PageEntity<PositionListData>) -> Unit
    ){
        // Keyword and page number go straight to the helper without a request object.
        viewModelScope.launch {
            getServiceSearchPostRequest(func, keyWord, pageNo)
        }
    }

    /**
     * 获取客服助手-提交列表-提交
     */
    fun getServiceSubmitList(
        ids: List<Int>,
        startTime: String,
        endTime: String,
        func: (pageObject: BaseResultEntity<SubmitListEntity>) -> Unit
    ){
        // toMutableList makes a new list, so later changes to the caller's ids do not change the
        // body being sent. For example, ids [3, 7] become companyId [3, 7] in the body.
        val submitListBean = SubmitListBean()
        submitListBean.startTime = startTime
        submitListBean.endTime = endTime
        submitListBean.companyId = ids.toMutableList()
        // Logs the serialized body under the tag "json" before sending. Only this method logs its
        // request; getServiceInterviewList sends the same shape without logging.
        Log.i("json", Gson().toJson(submitListBean))
        viewModelScope.launch {
            getServiceSubmitListRequest(func, submitListBean)
        }
    }

    /**
     * 获取客服助手提交列表筛选公司列表
     */
    fun getServiceCompanyList(
        func: (pageObject: List<CompanyEntity>) -> Unit
    ){
        viewModelScope.launch {
            getServiceCompanyListRequest(func)
        }
    }

    /**
     * 获取客服助手-提交列表-已约面
     */
    fun getServiceInterviewList(
        ids: List<Int>,
        startTime: String,
        endTime: String,
        func: (pageObject: BaseResultEntity<SubmitListEntity>) -> Unit
    ){
        // The body is the same shape as in getServiceSubmitList, but it goes to the interview-list
        // helper.
        val submitListBean = SubmitListBean()
        submitListBean.startTime = startTime
        submitListBean.endTime = endTime
        submitListBean.companyId = ids.toMutableList()
        viewModelScope.launch {
            getServiceInterviewListRequest(func, submitListBean)
        }
    }

    /**
     * 获取客服助手-公司信息
     */
    fun getServiceCompanyInfo(
        func: (pageObject: BaseResultEntity<CompanyEntity>) -> Unit
    ){
        // Takes no arguments; the helper delivers the company info wrapped in BaseResultEntity.
        viewModelScope.launch {
            getServiceCompanyInfoRequest(func)
        }
    }

    /**
     * 获取客服助手-简历
     */
    fun getServiceResumeList(
        type: Int,
        pageNo: Int,
        func: (pageObject: PageEntity<ResumeEntity>) -> Unit
    ){
        // type and pageNo pass through unchanged to select the resume category and the page.
        viewModelScope.launch {
            getServiceResumeListRequest(func, type, pageNo)
        }
    }

    /**
     * 常用简历操作
     * @param attitude 状态
     * @param id 简历ID
     * @param postId 岗位id
     */
    fun commonResumeOpera(
        attitude: String,
        id: Int,
        postId: Int,
        func: (pageObject: BaseResultEntity<Any>) -> Unit
    ){
        viewModelScope.launch {
            // The suspend call's return value goes straight to func on the scope's main
            // dispatcher. Nothing here catches exceptions, so func runs only when the call returns
            // a result.
            func(ApiServiceClient.apiService.commonResumeOpera(attitude, id, postId))
        }
    }

    /**
     * 删除客服助手，意向简历里面的的简历
     * @param companyId 企业id
     * @param postId 岗位id
     * @param resumeId 简历id
     * @param func
     */
    fun deleteServiceNoWishResume(
        companyId: Int,
        postId: Int,
        resumeId: Int,
        func: (pageObject: BaseResultEntity<Any>) -> Unit
    ){
        viewModelScope.launch {
            // This follows the same direct-call pattern as commonResumeOpera: func receives only a
            // returned result.
            func(ApiServiceClient.apiService.deleteServiceNoWishResume(companyId, postId, resumeId))
        }
    }

    /**
     * 客服助手，简历投递
     * @param companyId 企业id
     * @param postId 岗位id
     * @param resumeId 简历id
     * @param func
     */
    fun submitServiceResume(
        companyId: Int,
        postId: Int,
        resumeId: Int,
        func: (pageObject: BaseResultEntity<Any>) -> Unit
    ){
        viewModelScope.launch {
            // Unlike the two methods above, this goes through a request helper rather than calling
            // apiService itself.
            submitServiceResumeRequest(func, companyId, postId, resumeId)
        }
    }

    /**
     * 客服助手，简历更换岗位岗位列表
     */
    fun getServiceChangePostList(
        searchArea: String,
        postType: String,
        hangyeType: Int,
        hangyeTypeParent: Int,
        workType: String,
        searchWord: String,
        type: String,
        userId: Int,
        pageNo: Int,
        func: (pageObject: PageEntity<PositionListData>) -> Unit
    ){
        // This is the same request object as submitSelectPosition, sent through
        // getServiceChangePostListRequest.
        val mChangePos = ServiceChangePosition()
        mChangePos.searchArea = searchArea
        mChangePos.postType = postType
        mChangePos.hangyeType = hangyeType
        mChangePos.hangyeTypeParent = hangyeTypeParent
        mChangePos.workType = workType
        mChangePos.type = type
        mChangePos.userId = userId
        mChangePos.searchWord = searchWord
        mChangePos.pageNo = pageNo
        viewModelScope.launch {
            getServiceChangePostListRequest(func, mChangePos)
        }
    }

    /**
     * 客服助手，意向简历查看时间轴
     */
    fun lookResumeTimerShaft(
        companyId: Int,
        postId: Int,
        resumeId: Int,
        func: (pageObject: BaseResultEntity<List<TimeAxis>>) -> Unit
    ){
        viewModelScope.launch {
            // The three ids identify which resume's timeline to fetch; the TimeAxis list comes
            // back inside BaseResultEntity.
            lookResumeTimerShaftRequest(func, companyId, postId, resumeId)
        }
    }

    /**
     * 客服助手，简历，更换岗位
     */
    fun resumeMatchingPost(
        newPostId: Int,
        oldPostId: Int,
        userId: Int,
        func: (pageObject: BaseResultEntity<Any>) -> Unit
    ){
        viewModelScope.launch {
            // The new and old post ids are passed in that order along with the user id.
            resumeMatchingPostRequest(func, newPostId, oldPostId, userId)
        }
    }

    /**
     * 客服小助手未读消息数量
     */
    fun getStatusCount(
        func: (pageObject: BaseResultEntity<MessageNum>) -> Unit
    ){
        viewModelScope.launch {
            // Takes no arguments; the MessageNum result is passed to func.
            getStatusCountRequest(func)
        }
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo(
        func: (pageObject: BaseResultEntity<UserEntity>) -> Unit
    ){
        viewModelScope.launch {
            // Takes no arguments; the refreshed UserEntity is delivered through func.
            refreshUserInfoRequest(func)
        }
    }

    /**
     * 客服个人中心修改头像或昵称
     */
    fun modifyUserInfo(
        headImage: String,
        nickName: String,
        type: Int,
        action: (pageObject: BaseResultEntity<Any>) -> Unit
    ){
        // Both objects are created, but only one is sent, chosen by type. With type 1,
        // ModifyUserInfo carrying headImage is sent and nickName is ignored. With any other value,
        // such as 0 or 2, ModifyUserNick carrying nickName is sent and headImage is ignored.
        val mModifyInfo = ModifyUserInfo()
        val mModifyNick = ModifyUserNick()
        if (type == 1){
            mModifyInfo.imageHead = headImage
            viewModelScope.launch {
                modifyUserInfoRequest(action, mModifyInfo)
            }
        }else{
            // The same modifyUserInfoRequest receives a different body type in this branch, so
            // that helper must accept both shapes.
            mModifyNick.nickName = nickName
            viewModelScope.launch {
                modifyUserInfoRequest(action, mModifyNick)
            }
        }

    }

    /**
     * 描述：上传单张图片
     * @param imagePath
     * @param type
     * @param func
     */
    fun updateSinglePic(
        imagePath: String,
        type: Int,
        func: (pageObject: BaseResultEntity<Any>) -> Unit
    ) {
        // file stays null if the catch below runs, and the launch still happens, passing null to
        // updateSinglePicRequest.
        var file: MultipartBody.Part? = null
        try {
            val localImgFile = File(imagePath)
            // This wraps the file on disk with the content type multipart/form-data. OkHttp reads
            // the bytes when the body is written during the request, not at this line.
            val requestBody =
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), localImgFile)
            // The form field is named "file", and the file name is the last path segment. For
            // example, "/sdcard/pics/a.jpg" is sent as "a.jpg".
            file = MultipartBody.Part.createFormData("file", localImgFile.name, requestBody)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        viewModelScope.launch {
            // type is forwarded unchanged alongside the part, and the callback receives the
            // upload's BaseResultEntity.
            updateSinglePicRequest(func, file, type)
        }
    }
}
