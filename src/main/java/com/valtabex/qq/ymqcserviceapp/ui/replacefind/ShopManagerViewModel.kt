/*
 * Gathers the network actions of the shop, area-management, payment and withdrawal screens behind
 * one ViewModel, with a callback that receives each result. Each public method follows the same
 * path. It copies its arguments into a request entity where one is needed, launches a coroutine in
 * viewModelScope, and hands the callback plus the entity or raw values to a matching ...Request
 * function. The class keeps no fields of its own, so calls are independent and may be made in any
 * order. Only positionOffShelf and positionRefresh route through other public methods.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtabex.android.common.toRequestBody
import com.valtabex.qq.ymqcserviceapp.api.AccountUnitEntity
import com.valtabex.qq.ymqcserviceapp.api.AlipayEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaBusinessEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaCompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaCustomServiceEntity
import com.valtabex.qq.ymqcserviceapp.api.AuthenticationEntity
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BindBankEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessAddMoneyEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessEntityOne
import com.valtabex.qq.ymqcserviceapp.api.BuyAccount
import com.valtabex.qq.ymqcserviceapp.api.CommonIncomeEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyDetailEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyRemindRecord
import com.valtabex.qq.ymqcserviceapp.api.FindMyReleaseEntity
import com.valtabex.qq.ymqcserviceapp.api.GotoSubmitBean
import com.valtabex.qq.ymqcserviceapp.api.HaveSubmitBean
import com.valtabex.qq.ymqcserviceapp.api.OpenRegionEntity
import com.valtabex.qq.ymqcserviceapp.api.OpenYearLimit
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.PositionOperaEntity
import com.valtabex.qq.ymqcserviceapp.api.ReportEntity
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.ServiceAndBusinessNum
import com.valtabex.qq.ymqcserviceapp.api.ServiceCertificationEntity
import com.valtabex.qq.ymqcserviceapp.api.ServiceEntity
import com.valtabex.qq.ymqcserviceapp.api.ShopServiceReleaseEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitFilterBean
import com.valtabex.qq.ymqcserviceapp.api.SubmitListEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitServiceAndCompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.UserBankEntity
import com.valtabex.qq.ymqcserviceapp.api.UserEntity
import com.valtabex.qq.ymqcserviceapp.api.WithdrawBody
import com.valtabex.qq.ymqcserviceapp.api.WxEntity
import com.google.gson.Gson

import java.io.File
import java.net.URISyntaxException

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no state. Each method builds its payload on the calling thread, then starts a coroutine in
 * viewModelScope, which runs on the main dispatcher and is cancelled when the ViewModel is
 * cleared. A request still running at that point is cancelled together with the delivery of its
 * callback.
 */
class ShopManagerViewModel : ViewModel() {
    /**
     * 获取验证码
     * @param phone 手机号
     */
    fun getVerificationCode(phone: String, type: Int, func: (message: String) -> Unit) {
        viewModelScope.launch {
            // The arguments reach the request in a different order than they are declared: the
            // callback first, then phone and type. What each type value means is decided by the
            // request, not here.
            getVerificationCodeRequest(func, phone, type)
        }
    }


    /**
     * 上传图片
     * @param imagePath 图片url
     * @param type view.id
     */
    fun updateSinglePic(imagePath: String, type: Int, func: (result: BaseResultEntity<Any>) -> Unit) {
        // Starts as null and stays null if building the part throws the caught exception. The
        // launch below sits outside the try block, so the request still starts and receives that
        // null part.
        var part: MultipartBody.Part? = null
        try {
            // File only wraps the path. Nothing is read or checked here, so a missing file is not
            // detected at this point. OkHttp reads a file-backed body only when the request is
            // written.
            val tempFile = File(imagePath)
            val photo =
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), tempFile)
             // Sends the file under the form field "file", with the last path segment as the
             // filename: for example, "/sdcard/DCIM/a.jpg" gives "a.jpg". The type argument is not
             // part of the multipart body; it travels separately to the request and, per the KDoc,
             // is the id of the view that asked.
             part = MultipartBody.Part.createFormData("file", tempFile.name, photo)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        viewModelScope.launch {
            updateSinglePicRequest(func, part, type)
        }
    }

    /**
     * 企业首次入驻
     * @param companyName 公司名称
     * @param legalName   法人姓名
     * @param mobile      手机号
     * @param licenseImage 营业执照路径
     */
    fun addReplaceBusinessFirst(companyName: String,
                                legalName: String,
                                mobile: String,
                                licenseImage: String,
                                func: (result: BaseResultEntity<Any>) -> Unit) {
        // The entity is filled synchronously before the coroutine starts, so the request sees
        // exactly the four values passed. Fields of BusinessEntity not set here keep their
        // defaults.
        val businessEntity = BusinessEntity()
        businessEntity.companyName = companyName
        businessEntity.legalName = legalName
        businessEntity.mobile = mobile
        businessEntity.licenseImage = licenseImage

        viewModelScope.launch {
            addReplaceBusinessFirstRequest(func, businessEntity)
        }
    }


    /**
     * 完善企业信息
     * @param id 企业id
     * @param management 经营范畴
     * @param managementId 经营范畴id
     * @param briefIntroduction  企业简介
     * @param address 地址
     * @param companyNumName 负责人
     * @param companyType 公司类型
     * @param image1 门面照
     * @param latitude 纬度
     * @param longitude 经度
     */
    fun addReplaceBusinessPerfect(id: Int,
                                  management: String,
                                  managementId: Int,
                                  briefIntroduction: String,
                                  address: String,
                                  companyNumName: String,
                                  companyType: String,
                                  image1: String,
                                  latitude: String,
                                  longitude: String,
                                  func: (result: BaseResultEntity<Any>) -> Unit) {
        // Copies all ten arguments one to one. Latitude and longitude stay strings, so no number
        // parsing or range check happens here.
        val businessEntityOne = BusinessEntityOne()
        businessEntityOne.id = id
        businessEntityOne.management = management
        businessEntityOne.managementId = managementId
        businessEntityOne.briefIntroduction = briefIntroduction
        businessEntityOne.address = address
        businessEntityOne.companyNumName = companyNumName
        businessEntityOne.companyType = companyType
        businessEntityOne.image1 = image1
        businessEntityOne.latitude = latitude
        businessEntityOne.longitude = longitude

        viewModelScope.launch {
            addReplaceBusinessPerfectRequest(func, businessEntityOne)
        }
    }


    /**
     * 删除企业信息
     * @param companyId 企业ID
     */
    fun deleteReplaceCompany(companyId: Int, func: (result: BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            // Only the company id is sent. No list held elsewhere is updated by this class, so any
            // refresh after deletion has to come from the caller reacting to the callback.
            deleteReplaceCompanyRequest(func, companyId)
        }
    }

    /**
     * 获取企业详情
     * @param id 区域企业id
     */
    fun getReplaceBusinessDetail(id: Int, func: (result: BaseResultEntity<CompanyDetailEntity>) -> Unit) {

        viewModelScope.launch {
            // The callback is typed to CompanyDetailEntity, a different shape from the
            // CompanyEntity that getAreaBusinessCertificationInfo delivers for an id.
            getReplaceBusinessDetailRequest(func, id)
        }
        
    }


    /**
     * 添加客服
     * @param positiveImg 正面图片
     * @param backImg 反面图片
     * @param name 名字
     * @param mobile 手机号
     * @param identityNum 身份证号
     * @param initialPassword 登录密码
     */
    fun addAreaCustomService(positiveImg: String,
                             backImg: String,
                             name: String,
                             mobile: String,
                             identityNum: String,
                             initialPassword: String,
                             func: (result: BaseResultEntity<Any>) -> Unit) {
        // The initial password is placed into the entity exactly as given; this method does no
        // hashing, trimming or validation of any of the six values.
        val serviceEntity = ServiceEntity()
        serviceEntity.positiveImg = positiveImg
        serviceEntity.backImg = backImg
        serviceEntity.name = name
        serviceEntity.mobile = mobile
        serviceEntity.identityNum = identityNum
        serviceEntity.initialPassword = initialPassword

        viewModelScope.launch {
            addAreaCustomServiceRequest(func, serviceEntity)
        }

    }

    /**
     * 添加客服时调用上传图片/回显
     * @param positiveImg 图片路径
     */
    fun updatePicToCertification(positiveImg: String, func: (result: BaseResultEntity<AuthenticationEntity>) -> Unit) {
        viewModelScope.launch {
            // Unlike updateSinglePic, this sends only the path string, not a multipart file. The
            // AuthenticationEntity in the callback is what the caller shows back while adding a
            // customer-service member.
            updatePicToCertificationRequest(func, positiveImg)
        }
    }

    /**
     * 商家获取客服列表
     */
    fun getAreaCustomServiceList(func: (result: BaseResultEntity<List<AreaCustomServiceEntity>>) -> Unit) {
        viewModelScope.launch {
            getAreaCustomServiceListRequest(func)
        }
    }

    /**
     * 商家删除客服
     * @param serviceId 客服id
     */
    fun deleteAreaCustomService(serviceId: Int, func: (result: BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            deleteAreaCustomServiceRequest(func, serviceId)
        }
    }

    /**
     * 商家控制客服接单
     * @param serviceId 客服id
     * @param status 状态
     */
    fun shopControlServiceListener(serviceId: Int, status: String, func: (result: BaseResultEntity<Any>) -> Unit) {
        viewModelScope.launch {
            // Status is passed through as a free string, so the set of accepted values is decided
            // by the request side, not checked here.
            shopControlServiceListenerRequest(func, serviceId, status)
        }
    }

    /**
     * 地区管理首页 获取 客服量 和企业人数
     */
    fun getServiceAndBusinessNum(func: (result: BaseResultEntity<ServiceAndBusinessNum>)-> Unit) {
        viewModelScope.launch {
            getServiceAndBusinessNumRequest(func)
        }
    }

    /**
     * 地区企业管理列表
     */
    fun getAreaBusinessList(func: (result: BaseResultEntity<List<AreaBusinessEntity>>)-> Unit) {
        viewModelScope.launch {
            getAreaBusinessListRequest(func)
        }
    }

    /**
     * 地区管理添加企业
     * @param cardImage1 身份证正面
     * @param cardImage2 身份证反面
     * @param companyName 企业名称
     * @param endTime 结束时间
     * @param initialPassword 初始密码
     * @param legalName 法人姓名
     * @param licenseImage 营业执照
     * @param loginName 登录名
     * @param mobile 手机号
     * @param openTime 添加时间
     * @param region 区域
     * @param regionId 区域id
     * @param yearLimit 年限
     */
    fun addAreaBusiness(cardImage1: String,
                        cardImage2: String,
                        companyName: String,
                        endTime: String,
                        initialPassword: String,
                        legalName: String,
                        licenseImage: String,
                        loginName: String,
                        mobile: String,
                        openTime: String,
                        region: String,
                        regionId: Int,
                        yearLimit: String,
                        authCode: String,
                        func: (result: BaseResultEntity<Any>) -> Unit) {
        // Fourteen values are copied one to one; authCode is the only one not listed in the KDoc.
        // openTime, endTime and yearLimit are independent strings, so this method does not check
        // that endTime follows from openTime plus yearLimit.
        val areaCompanyEntity = AreaCompanyEntity()
        areaCompanyEntity.cardImage1 = cardImage1
        areaCompanyEntity.cardImage2 = cardImage2
        areaCompanyEntity.companyName = companyName
        areaCompanyEntity.endTime = endTime
        areaCompanyEntity.initialPassword = initialPassword
        areaCompanyEntity.legalName = legalName
        areaCompanyEntity.licenseImage = licenseImage
        areaCompanyEntity.loginName = loginName
        areaCompanyEntity.mobile = mobile
        areaCompanyEntity.openTime = openTime
        areaCompanyEntity.region = region
        areaCompanyEntity.regionId = regionId
        areaCompanyEntity.yearLimit = yearLimit
        areaCompanyEntity.authCode = authCode

        viewModelScope.launch {
            addAreaBusinessRequest(func, areaCompanyEntity)
        }

    }

    /**
     * 地区管理添加企业回显区域列表
     */
    fun getOpenRegion(func: (result: BaseResultEntity<OpenRegionEntity>)-> Unit) {
        viewModelScope.launch {
            // getOpenRegion and getOpenYears supply the choices that addAreaBusiness later sends
            // as region/regionId and yearLimit. Neither takes parameters, and their results are
            // not cached here.
            getOpenRegionRequest(func)
        }
    }

    /**
     * 地区管理添加企业回显开通年限
     */
    fun getOpenYears(func: (result: BaseResultEntity<OpenYearLimit>)-> Unit) {
        viewModelScope.launch {
            getOpenYearsRequest(func)
        }
    }

    /**
     * 地区管理获取企业认证信息
     * @param id 区域企业id
     */
    fun getAreaBusinessCertificationInfo(id: Int, func: (result: BaseResultEntity<CompanyEntity>)-> Unit) {
        viewModelScope.launch {
            getAreaBusinessCertificationInfoRequest(func, id)
        }
    }

    /**
     * 地区经营的职位列表
     * @param id 公司id
     */
    fun getAreaBusinessDetail(id: Int, func: (result: BaseResultEntity<List<PositionListData>>)-> Unit) {
        viewModelScope.launch {
            // The callback receives a list of PositionListData for the company id, not a single
            // detail object.
            getAreaBusinessDetailRequest(func, id)
        }
    }


    /**
     * 反馈管理列表
     */
    fun getReportList(func: (result: BaseResultEntity<List<ReportEntity>>)-> Unit) {
        viewModelScope.launch {
            getReportListRequest(func)
        }
    }

    /**
     * 反馈详情
     * @param id 反馈id
     */
    fun getReportDetail(id: Int, func: (result: BaseResultEntity<ReportEntity>)-> Unit) {
        viewModelScope.launch {
            getReportDetailRequest(func, id)
        }
    }

    /**
     * 反馈管理删除反馈记录
     */
    fun delUserReport(id: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            // Deletes by report id only; the same id type is used by getReportDetail for lookup.
            delUserReportRequest(func, id)
        }
    }

    /**
     * 职位管理列表的上下架、忽略接口
     */
    fun downOrIgnoreOpera(id: Int, reportId: Int, type: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            // The id, reportId and type go to the request as three separate values, in that order
            // after the callback. The meaning of each type value is not decided here.
            downOrIgnoreOperaRequest(func, id, reportId, type)
        }
    }

    /**
     * 交付筛选条件
     */
    fun getSubmitSBList(func: (result: BaseResultEntity<SubmitServiceAndCompanyEntity>)-> Unit) {
        viewModelScope.launch {
            getSubmitSBListRequest(func)
        }
    }

    /**
     * 交付简历查询
     */
    fun getSubmitSearchList(companyId: Int,
                            serviceId: Int,
                            startTime: String,
                            endTime: String,
                            func: (result: BaseResultEntity<SubmitListEntity>)-> Unit) {
        // A fresh bean is built per call, so its companyId collection holds exactly the one id
        // added here. The other fields are assigned, but companyId is appended to, so
        // SubmitFilterBean must create that collection itself.
        val submitFilterBean = SubmitFilterBean()
        submitFilterBean.companyId.add(companyId)
        submitFilterBean.serviceId = serviceId
        submitFilterBean.startTime = startTime
        submitFilterBean.endTime = endTime

        // Writes the whole filter as JSON to the log at info level, under the tag "json1", on
        // every search before the request starts. The JSON shape is whatever Gson derives from
        // SubmitFilterBean's fields.
        Log.i("json1", Gson().toJson(submitFilterBean))

        viewModelScope.launch {
            getSubmitSearchListRequest(func, submitFilterBean)
        }
    }

    /**
     * 面试邀约筛选条件
     */
    fun getInterviewSBList(func: (result: BaseResultEntity<SubmitServiceAndCompanyEntity>)-> Unit) {
        viewModelScope.launch {
            getInterviewSBListRequest(func)
        }
    }

    /**
     * 面试邀约简历查询
     */
    fun getInterviewSearchList(companyId: Int,
                            serviceId: Int,
                            startTime: String,
                            endTime: String,
                            func: (result: BaseResultEntity<SubmitListEntity>)-> Unit) {
        // Builds the same filter as getSubmitSearchList; the two differ only in the request they
        // launch. Changing the fields in one builder does not change the other.
        val submitFilterBean = SubmitFilterBean()
        submitFilterBean.companyId.add(companyId)
        submitFilterBean.serviceId = serviceId
        submitFilterBean.startTime = startTime
        submitFilterBean.endTime = endTime

        Log.i("json1", Gson().toJson(submitFilterBean))

        viewModelScope.launch {
            getInterviewSearchListRequest(func, submitFilterBean)
        }
    }

    /**
     * 获取我的个人信息
     */
    fun getMyPageInfo(func: (result: BaseResultEntity<UserEntity>)-> Unit) {
        viewModelScope.launch {
            // Takes no arguments, so which user is returned depends on the request side; the
            // result type UserEntity is shared with getHXNickAndHead.
            getMyPageInfoRequest(func)
        }
    }

    /**
     * 获取购买账户余额和每账户单价
     */
    fun getBuyAccountUnitPriceAndBalance(func: (result: BaseResultEntity<AccountUnitEntity>)-> Unit) {
        viewModelScope.launch {
            getBuyAccountUnitPriceAndBalanceRequest(func)
        }
    }


    /**
     * 服务管理详细介绍，或者认证信息
     * @param serviceId 服务id
     * @param type 类型
     */
    fun getServiceDetails(serviceId: Int, type: String, func: (result: BaseResultEntity<List<PositionListData>>)-> Unit) {
        viewModelScope.launch {
            // Per the KDoc, type is a string chosen by the caller to pick either the detailed
            // introduction or the certification info. The callback type is a PositionListData list
            // either way.
            getServiceDetailsRequest(func, serviceId, type)
        }
    }

    /**
     * 服务管理认证信息
     * @param serviceId 服务id
     */
    fun getServiceCertificationInfo(serviceId: Int, func: (result: BaseResultEntity<ServiceCertificationEntity>)-> Unit) {
        viewModelScope.launch {
            getServiceCertificationInfoRequest(func, serviceId)
        }
    }


    /**
     * 总店管理区域列表
     */
    fun getShopAreaPositionList(pageNo: Int, func: (result: BaseResultEntity<PageEntity<PositionListData>>)-> Unit) {
        viewModelScope.launch {
            // The three area list loaders take only pageNo and differ in the element type wrapped
            // in PageEntity: PositionListData, ShopServiceReleaseEntity, and CompanyEntity. Paging
            // state is kept by the caller, not here.
            getShopAreaPositionListRequest(func, pageNo)
        }
    }


    /**
     * 区域列表（个人分身）
     */
    fun getAreaListServicePosition(pageNo: Int, func: (result: BaseResultEntity<PageEntity<ShopServiceReleaseEntity>>)-> Unit) {
        viewModelScope.launch {
            getAreaListServicePositionRequest(func, pageNo)
        }
    }


    /**
     * 区域列表（企业分身）
     */
    fun getAreaListCompanyPosition(pageNo: Int, func: (result: BaseResultEntity<PageEntity<CompanyEntity>>)-> Unit) {
        viewModelScope.launch {
            getAreaListCompanyPositionRequest(func, pageNo)
        }
    }

    /**
     * 区域列表全部职位
     */
    fun getShopAllPosition(searchArea: String,
                           publisher: String,
                           hangyeType: Int,
                           hangyeTypeParent: Int,
                           workType: String,
                           sorted: Int,
                           pageNo: Int,
                           func: (result: BaseResultEntity<PageEntity<PositionListData>>)-> Unit) {
        // Publisher is set only in this builder. getShopSelectedPosition builds the same entity
        // without it, leaving FindMyReleaseEntity's default.
        val findMyReleaseEntity = FindMyReleaseEntity()
        findMyReleaseEntity.searchArea = searchArea
        findMyReleaseEntity.publisher = publisher
        findMyReleaseEntity.hangyeType = hangyeType
        findMyReleaseEntity.hangyeTypeParent = hangyeTypeParent
        findMyReleaseEntity.workType = workType
        findMyReleaseEntity.sorted = sorted
        findMyReleaseEntity.pageNo = pageNo
        viewModelScope.launch {
            getShopAllPositionRequest(func, findMyReleaseEntity)
        }
    }


    /**
     * 区域列表选择客户找职位
     */
    fun getShopSelectedPosition(searchArea: String,
                           hangyeType: Int,
                           hangyeTypeParent: Int,
                           workType: String,
                           sorted: Int,
                           pageNo: Int,
                           func: (result: BaseResultEntity<PageEntity<PositionListData>>)-> Unit) {
        // Same fields as getShopAllPosition minus publisher. The two methods therefore differ both
        // in that field and in which request they launch.
        val findMyReleaseEntity = FindMyReleaseEntity()
        findMyReleaseEntity.searchArea = searchArea
        findMyReleaseEntity.hangyeType = hangyeType
        findMyReleaseEntity.hangyeTypeParent = hangyeTypeParent
        findMyReleaseEntity.workType = workType
        findMyReleaseEntity.sorted = sorted
        findMyReleaseEntity.pageNo = pageNo

        viewModelScope.launch {
            getShopSelectedPositionRequest(func, findMyReleaseEntity)
        }
    }


    /**
     * 一键交稿列表
     */
    fun getShopSubmitLists(func: (result: BaseResultEntity<List<CompanyEntity>>)-> Unit) {
        viewModelScope.launch {
            getShopSubmitListsRequest(func)
        }
    }

    /**
     * 一键交稿提交
     * @param submitData 批量提交的数据列表
     */
    fun addAKeySubmit(submitData: List<GotoSubmitBean>, func: (result: BaseResultEntity<Any>)-> Unit) {
        // Logs the string form of toRequestBody applied to the list, under the tag "submitData".
        // The request itself receives the original list, not that body.
        Log.i("submitData", toRequestBody(submitData).toString())
        viewModelScope.launch {
            addAKeySubmitRequest(func, submitData)
        }
    }

    /**
     * 上下架
     * @param id 职位id
     * @param type 操作类型
     */
    fun operationList(id: Int, type: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        // Wraps the id and operation type in one PositionOperaEntity. positionOffShelf reaches
        // this method with a fixed type, so both paths share this builder.
        val positionEntity = PositionOperaEntity()
        positionEntity.id = id
        positionEntity.type = type
        viewModelScope.launch {
            operationListRequest(func, positionEntity)
        }
    }

    /**
     * 下架
     * @param id 职位id
     */
    fun positionOffShelf(id: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        // The take-down of operationList: type 2 is 下架.
        operationList(id, 2, func)
    }

    /**
     * 已交稿名单（根据查询条件）
     */
    fun getHaveSubmitList(
        ids: List<Int>,
        startTime: String,
        endTime: String,
        searchWord: String,
        func: (result: BaseResultEntity<List<ResumeEntity>>)-> Unit) {
        // Maps the date range onto differently named fields: startTime becomes createTime and
        // endTime becomes updateTime. The ids and searchWord are passed as given; an empty ids
        // list is forwarded unchanged.
        val haveSubmitBean = HaveSubmitBean()
        haveSubmitBean.createTime = startTime
        haveSubmitBean.updateTime = endTime
        haveSubmitBean.ids = ids
        haveSubmitBean.searchWord = searchWord
        viewModelScope.launch {
            getHaveSubmitListRequest(func, haveSubmitBean)
        }
    }

    /**
     * 获取区域经理的区域企业信息
     */
    fun getShopAreaInfo(func: (result: CompanyEntity)-> Unit) {
        viewModelScope.launch {
            // This is the only callback in the class typed with the bare entity instead of
            // BaseResultEntity. The caller therefore gets no BaseResultEntity wrapper around the
            // CompanyEntity.
            getShopAreaInfoRequest(func)
        }
    }

    /**
     * 总店搜索职位
     */
    fun getShopSearchPosition(keyWord: String, pageNo: Int, func: (result: BaseResultEntity<PageEntity<PositionListData>>)-> Unit) {
        viewModelScope.launch {
            // The keyword and page number go to the request separately; no entity is built, and an
            // empty keyword is forwarded unchanged.
            getShopSearchPositionRequest(func, keyWord, pageNo)
        }
    }

    /**
     * 购买账户，个人分身使用微信支付的情况下
     * @param amount 购买条数
     * @param payPrice 实际支付金额
     * @param unitPrice 每条单价
     */
    fun wxBuyAccount(amount: String,
                     payPrice: Double,
                     unitPrice: String,
                     func: (result: BaseResultEntity<WxEntity>)-> Unit) {
        // The amount and unitPrice are strings while payPrice is a Double, and no arithmetic links
        // them here. For example, amount "3" with unitPrice "10" sends whatever payPrice was
        // passed, not a computed 30.
        val buyAccount = BuyAccount()
        buyAccount.amount = amount
        buyAccount.payPrice = payPrice
        buyAccount.unitPrice = unitPrice

        viewModelScope.launch {
            wxBuyAccountRequest(func, buyAccount)
        }
    }


    /**
     * 购买账户，个人分身使用账户余额支付的情况下
     * @param amount 购买条数
     * @param payPrice 实际支付金额
     * @param unitPrice 每条单价
     */
    fun balanceBuyAccount(amount: String,
                     payPrice: Double,
                     unitPrice: String,
                     func: (result: BaseResultEntity<Any>)-> Unit) {
        // Builds the same BuyAccount as wxBuyAccount. Only the launched request and the callback
        // payload (Any instead of WxEntity) differ.
        val buyAccount = BuyAccount()
        buyAccount.amount = amount
        buyAccount.payPrice = payPrice
        buyAccount.unitPrice = unitPrice

        viewModelScope.launch {
            balanceBuyAccountRequest(func, buyAccount)
        }
    }


    /**
     * 购买账户，个人分身使用支付宝支付的情况下
     * @param amount 购买条数
     * @param payPrice 实际支付金额
     * @param unitPrice 每条单价
     */
    fun alipyBuyAccount(amount: String,
                          payPrice: Double,
                          unitPrice: String,
                          func: (result: BaseResultEntity<String>)-> Unit) {
        // A third variant of the same payload; here the callback result carries a String.
        val buyAccount = BuyAccount()
        buyAccount.amount = amount
        buyAccount.payPrice = payPrice
        buyAccount.unitPrice = unitPrice

        viewModelScope.launch {
            alipyBuyAccountRequest(func, buyAccount)
        }
    }

    /**
     * 获取商家余额账户
     */
    fun getAlipayAccount( func: (result: BaseResultEntity<AlipayEntity>)-> Unit) {
        viewModelScope.launch {
            getAlipayAccountRequest(func)
        }
    }


    /**
     * 发起提现
     * @param account 支付宝账号
     * @param bankCardId 银行卡id
     * @param name 姓名
     * @param price 提现金额
     * @param type 类型
     */
    fun startWithdraw(account: String,
        bankCardId: Int,
        name: String,
        price: Double,
        type: Int,
        func: (result: BaseResultEntity<Any>)-> Unit) {
        val withdrawBody = WithdrawBody()
        withdrawBody.type = type //1是绑定银行卡提现 2是绑定支付宝提现
        withdrawBody.price = price
        // Type and price are always sent, and the branches fill only the fields that type value
        // needs. For example, type 2 with bankCardId 7 sends account and name and leaves
        // bankCardId at the WithdrawBody default. A type other than 1 or 2 sends only type and
        // price.
        if (type == 1) {
            withdrawBody.bankCardId = bankCardId
        } else if(type == 2) {
            withdrawBody.account = account
            withdrawBody.name = name
        }
        viewModelScope.launch {
            startWithdrawRequest(func, withdrawBody)
        }
    }

    /**
     * 获取银行卡列表
     */
    fun getBankCardList( func: (result: BaseResultEntity<List<UserBankEntity>>)-> Unit) {
        viewModelScope.launch {
            getBankCardListRequest(func)
        }
    }

    /**
     * 删除银行卡
     * @param id 银行卡id
     */
    fun deleteBankCard(id: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            deleteBankCardRequest(func, id)
        }
    }

    /**
     * 添加银行卡
     */
    fun addBankCard(accountNo: String,
                    bankId: Int,
                    bankName: String,
                    image: String,
                    mobile: String,
                    name: String,
                    func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            // Passes six raw values in declaration order instead of building an entity, so this
            // order must match the request's parameter list exactly. Swapping two of the String
            // arguments would still compile.
            addBankCardRequest(func, accountNo, bankId, bankName, image, mobile, name)
        }
    }

    /**
     * 全部绑卡列表
     */
    fun getAllBindCardList(func: (result: BaseResultEntity<List<BindBankEntity>>)-> Unit) {
        viewModelScope.launch {
            getAllBindCardListRequest(func)
        }
    }


    /**
     * 添加支付宝账户
     * @param acount 账户
     * @param name 姓名
     */
    fun addAlipayAccount(acount: String,
                         name: String,
                         type: String,
                         func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            // The type parameter is a plain String with no KDoc entry; it goes to the request
            // after acount and name.
            addAlipayAccountRequest(func, acount, name, type)
        }
    }


    /**
     * 普宿中企业公用的获取收入（总收入、可提现、可提现公告）
     */
    fun getCommonBudgetInfo( func: (result: BaseResultEntity<CommonIncomeEntity>)-> Unit) {
        viewModelScope.launch {
            getCommonBudgetInfoRequest(func)
        }
    }


    /**
     * 职位接口刷新
     * @param id 职位id
     */
    fun refreshPosition(id: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            // positionRefresh forwards here, so both entry points launch the same request with the
            // same id.
            refreshPositionRequest(func, id)
        }
    }

    /**
     * 刷新职位
     * @param postId 职位id
     */
    fun positionRefresh(postId: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        // Same request as refreshPosition: the call carries the post id only, no coin count.
        refreshPosition(postId, func)
    }

    /**
     * 职位刷新和置顶余额判断接口
     */
    fun judgeIsRefresh(id: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            // Per the KDoc this checks the balance for refresh and top placement. It launches
            // independently, so calling it does not gate refreshPosition; any ordering between the
            // check and the refresh is left to the caller.
            judgeIsRefreshRequest(func, id)
        }
    }

    /**
     * 置顶
     */
    fun getTopCount( func: (result: BaseResultEntity<Int>)-> Unit) {
        viewModelScope.launch {
            // Sends no id; the callback receives an Int wrapped in BaseResultEntity.
            getTopCountRequest(func)
        }
    }

    /**
     * 区域管理续费
     * @param companyName 企业名称
     * @param endTime 结束时间
     * @param id id
     * @param openTime 开通时间
     * @param region 区域
     * @param yearLimit 年限
     */
    fun areaBusinessRemind(companyName: String,
                           endTime: String,
                           id: Int,
                           openTime: String,
                           region: String,
                           yearLimit: String,
                           func: (result: BaseResultEntity<Any>)-> Unit) {
        // Six values are copied one to one. The id picks the company being renewed, and endTime is
        // taken as given rather than derived from openTime and yearLimit.
        val businessAddMoneyEntity = BusinessAddMoneyEntity()
        businessAddMoneyEntity.companyName = companyName
        businessAddMoneyEntity.endTime = endTime
        businessAddMoneyEntity.id = id
        businessAddMoneyEntity.openTime = openTime
        businessAddMoneyEntity.region = region
        businessAddMoneyEntity.yearLimit = yearLimit

        viewModelScope.launch {
            areaBusinessRemindRequest(func, businessAddMoneyEntity)
        }
    }

    /**
     * 获取企业续费记录
     */
    fun getCompanyRemindRecord(id: Int, func: (result: BaseResultEntity<List<CompanyRemindRecord>>)-> Unit) {
        viewModelScope.launch {
            // Looks up records by company id; the result list may be empty, and that is passed to
            // the callback unchanged.
            getCompanyRemindRecordRequest(func, id)
        }
    }

    /**
     * 地区经理失效企业
     */
    fun setReplaceBusinessDisable(id: Int, func: (result: BaseResultEntity<Any>)-> Unit) {
        viewModelScope.launch {
            // Only the id is sent; nothing in this class tracks which companies are disabled.
            setReplaceBusinessDisableRequest(func, id)
        }
    }

    /**
     * 根据环信账号获取用户头像和昵称
     * @param name 环信账号名称
     */
    fun getHXNickAndHead(name: String, func: (result: BaseResultEntity<UserEntity>)-> Unit) {
        viewModelScope.launch {
            // The name is the chat account name described in the KDoc. The result is the same
            // UserEntity type that getMyPageInfo delivers.
            getHXNickAndHeadRequest(func, name)
        }
    }


    /**
     * 获取职位审核不通过详情
     * @param id 职位id
     */
    fun getShopPositionDetail(id: Int, func: (result: BaseResultEntity<PositionListData>)-> Unit) {
        viewModelScope.launch {
            // Delivers a single PositionListData for the id; the KDoc ties it to the details of a
            // position that failed review.
            getShopPositionDetailRequest(func, id)
        }
    }

}
