/*
 * Declares the app's HTTP endpoints as a Retrofit interface: callers get an implementation from a
 * Retrofit instance and call its suspend functions from a coroutine. Each method maps to one
 * relative path, resolved against that instance's base URL. It returns the decoded response body
 * as a BaseResultEntity wrapping that endpoint's payload type. Arguments travel in one of three
 * ways: @Query values go into the URL even on POST methods, @Body methods send a RequestBody the
 * caller builds first, and the two @Multipart methods send MultipartBody parts plus a type part.
 */
package com.valtabex.android.haotiku.api

import com.valtabex.qq.ymqcserviceapp.api.AccountUnitEntity
import com.valtabex.qq.ymqcserviceapp.api.AlipayEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaBusinessEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaCustomServiceEntity
import com.valtabex.qq.ymqcserviceapp.api.AreaDataEntity
import com.valtabex.qq.ymqcserviceapp.api.AuthenticationEntity
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.BindBankEntity
import com.valtabex.qq.ymqcserviceapp.api.BusinessCoinEntity
import com.valtabex.qq.ymqcserviceapp.api.ClockRecordEntity
import com.valtabex.qq.ymqcserviceapp.api.CommonIncomeEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyDetailEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyRemindRecord
import com.valtabex.qq.ymqcserviceapp.api.CurrentClockEntity
import com.valtabex.qq.ymqcserviceapp.api.EduAndWorkYearEntity
import com.valtabex.qq.ymqcserviceapp.api.FirstConfigEntity
import com.valtabex.qq.ymqcserviceapp.api.HandlerResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.HangyeEntity
import com.valtabex.qq.ymqcserviceapp.api.HistoryClockRecordEntity
import com.valtabex.qq.ymqcserviceapp.api.InviteListEntity
import com.valtabex.qq.ymqcserviceapp.api.MessageNum
import com.valtabex.qq.ymqcserviceapp.api.OpenRegionEntity
import com.valtabex.qq.ymqcserviceapp.api.OpenYearLimit
import com.valtabex.qq.ymqcserviceapp.api.PageEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.QrCodeEntity
import com.valtabex.qq.ymqcserviceapp.api.RefreshEntity
import com.valtabex.qq.ymqcserviceapp.api.ReplaceBusiness
import com.valtabex.qq.ymqcserviceapp.api.ReportEntity
import com.valtabex.qq.ymqcserviceapp.api.ResidenceEntity
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.SalaryTypeAndTimeEntity
import com.valtabex.qq.ymqcserviceapp.api.ServiceAndBusinessNum
import com.valtabex.qq.ymqcserviceapp.api.ServiceCertificationEntity
import com.valtabex.qq.ymqcserviceapp.api.ShopServiceReleaseEntity
import com.valtabex.qq.ymqcserviceapp.api.SingleAndRemainCoin
import com.valtabex.qq.ymqcserviceapp.api.SizeAndTypeEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitListEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitServiceAndCompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.SystemMessageEntity
import com.valtabex.qq.ymqcserviceapp.api.TimeAxis
import com.valtabex.qq.ymqcserviceapp.api.TopDayEntity
import com.valtabex.qq.ymqcserviceapp.api.UserBankEntity
import com.valtabex.qq.ymqcserviceapp.api.UserEntity
import com.valtabex.qq.ymqcserviceapp.api.WithdrawAccountEntity
import com.valtabex.qq.ymqcserviceapp.api.WorkPositionEntity
import com.valtabex.qq.ymqcserviceapp.api.WxEntity

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /**
     * 获取根据id删除提现银行卡
     */
    @GET("api/authentication/deleteBank")
    suspend fun deleteBankCard(@Query("id") id: Int): BaseResultEntity<Any>

    /**
     * 获取所有银行卡列表
     */
    @GET("api/authentication/getBankList")
    suspend fun getAllBindCardList(): BaseResultEntity<List<BindBankEntity>>

    /**
     * 获取省
     */
    @GET("api/area/getProvices")
    suspend fun getProvinceData(): BaseResultEntity<List<AreaDataEntity>>

    /**
     * 获取区
     */
    @GET("api/area/getCitysV2")
    suspend fun getRegionData(@Query("code") code:Int): BaseResultEntity<List<AreaDataEntity>>

    /**
     * 获取市
     */
    @GET("api/area/getCityV2")
    suspend fun getCityData(@Query("code") code:Int): BaseResultEntity<List<AreaDataEntity>>

    /**
     * 添加银行卡
     */
    @GET("api/authentication/addBank")
    suspend fun addBankCard(
        @Query("accountNo") accountNo: String?,
        @Query("bankId") bankId: Int,
        @Query("bankName") bankName: String?,
        @Query("image") image: String?,
        @Query("mobile") mobile: String?,
        @Query("name") name: String?
    ): BaseResultEntity<Any>

    /**
     * 更新支付宝账号
     */
    @GET("api/authentication/addAliAccountNo")
    suspend fun addAlipayAccount(
        @Query("acount") acount: String?,
        @Query("name") name: String?,
        @Query("type") type: String?
    ): BaseResultEntity<Any>

    /**
     * 获取支付宝账号
     */
    @GET("api/authentication/getAliAccountNo")
    suspend fun getAlipayAccount(): BaseResultEntity<AlipayEntity>

    /**
     * 退出账号
     */
    @GET("api/authentication/cancellation")
    suspend fun exitAccount(@Query("id") id: Int): BaseResultEntity<Any>

    /**
     * 根据hxid获取用户的头像和昵称
     */
    @POST("api/authentication/queryInFormationWithNameV")
    suspend fun getHXNickAndHead(@Query("id") name: String?): BaseResultEntity<UserEntity>

    /**
     * 第一次获取配置
     */
    @POST("api/joblist/getConfig")
    suspend fun getBaseConfig(): BaseResultEntity<FirstConfigEntity>

    /**
     * 获取邮寄服务的公司列表
     */
    @POST("api/customservice/getCompanyList")
    suspend fun getServiceCompanyList(): BaseResultEntity<List<CompanyEntity>>

    /**
     * 获取邮寄服务的公司详情
     */
    @POST("api/customservice/getInformation")
    suspend fun getCompanyInfo(): BaseResultEntity<CompanyEntity>

    /**
     * 商家发布职位---全职
     */
    @POST("api/shopowner/postJob")
    suspend fun postJob(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 商家服务发布职位---兼职
     */
    @POST("api/shopowner/postJob")
    suspend fun postPartJob(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 获取系统消息
     */
    @GET("api/message/getSystemMessage")
    suspend fun getSystemMessage(): BaseResultEntity<List<SystemMessageEntity>>

    /**
     * 获取商家信息
     */
    @POST("api/enterprise/getCompanydetail")
    suspend fun getBusinessInfo(): BaseResultEntity<CompanyEntity>

    /**
     * 商家个人页刷新基本信息
     */
    @POST("api/shopowner/getInfomation")
    suspend fun getMyPageInfo(): BaseResultEntity<UserEntity>

    /**
     * 获取商家职位配置
     */
    @GET("api/joblist/getSearchListDetail")
    suspend fun getReleasePosition(@Query("type") type: Int,@Query("mold") mold: Int): BaseResultEntity<List<WorkPositionEntity>>

    /**
     * 获取工龄和学历
     */
    @GET("api/joblist/getSearchCondition")
    suspend fun getEduAndWorkYearList(): BaseResultEntity<EduAndWorkYearEntity>

    /**
     * 商家职位刷新
     */
    @POST("api/enterprise/refreshForEnt")
    suspend fun judgeIsRefresh(@Query("id") id: Int): BaseResultEntity<RefreshEntity>

    /**
     * 根据修改商家信息
     */
    @POST("api/enterprise/updateCompanyInformation")
    suspend fun updateCompanyInfo(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 根据修改手机号
     */
    @GET("api/authentication/updateMobile")
    suspend fun modifyPhoneNumber(@Query("authCode") authCode: String?,@Query("phone") phone: String?): BaseResultEntity<Any>

    /**
     * 根据修改头像昵称
     */
    @POST("api/authentication/updateNick")
    suspend fun modifyUserIcon(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 商家认证，查看认证信息
     */
    @POST("api/enterprise/getCompanyInformation")
    suspend fun getCompanyCertificationInfo(): BaseResultEntity<CompanyEntity>

    /**
     * 上传认证图片
     */
    @GET("api/authentication/getUserCertification2")
    suspend fun updatePicToCertification(@Query("positiveImg") positiveImg: String?): BaseResultEntity<AuthenticationEntity>

    /**
     * 获取商家二维码列表
     */
    @POST("api/enterprise/getQrqocdeList")
    suspend fun getQrCodeList(): BaseResultEntity<List<QrCodeEntity>>

    /**
     * 获取当前验证下的打卡记录
     */
    @POST("api/enterprise/getQrqocdeRecord")
    suspend fun getClockRecord(@Body requestBody: RequestBody): BaseResultEntity<List<ClockRecordEntity>>

    /**
     * 获取开通区域列表
     */
    @POST("api/shopowner/getRegionArea")
    suspend fun getOpenRegion(): BaseResultEntity<OpenRegionEntity>

    /**
     * 商家排序积分获取
     */
    @POST("api/enterprise/getCoin")
    suspend fun getBusinessCoin(): BaseResultEntity<BusinessCoinEntity>

    /**
     * 商家二维码刷新
     */
    @GET("api/enterprise/getrefershQrcode")
    suspend fun toRefreshQrCode(@Query("createTime") createTime: String,@Query("id") id: Int): BaseResultEntity<String>

    /**
     * 商家删除二维码
     */
    @POST("api/enterprise/deleteQrqocde")
    suspend fun deleteClockCode( @Query("qrCodeId") qrCodeId: Int): BaseResultEntity<Any>

    /**
     * 获取行业
     */
    @POST("api/enterprise/getListArea")
    suspend fun getBusinessArea(): BaseResultEntity<List<HangyeEntity>>

    /**
     * 获取排序天数列表
     */
    @POST("api/enterprise/getTopDays")
    suspend fun getTopDays(): BaseResultEntity<List<TopDayEntity>>

    /**
     * 排序
     */
    @POST("api/enterprise/setTop")
    suspend fun setPositionTop(@Query("postId") postId: Int,@Query("days") days: Int): BaseResultEntity<Any>

    /**
     * 新增二维码
     */
    @POST("api/enterprise/addQrCode")
    suspend fun addClockErCode(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 获取商家面试简历状态数量
     */
    @POST("api/enterprise/getStatusCount")
    suspend fun getBusinessResumeStatusCount(): BaseResultEntity<MessageNum>

    /**
     * 获取商家已邀列表
     */
    @POST("api/enterprise/getInviteList")
    suspend fun getBusinessInviteList(): BaseResultEntity<List<InviteListEntity>>

    /**
     * 获取商家面试简历状态列表
     */
    @POST("api/enterprise/getStatusListCompany")
    suspend fun getStatusResumeList(@Query("type") type: Int,@Query("pageNo") pageNo: Int): BaseResultEntity<PageEntity<ResumeEntity>>

    /**
     * 获取商家投递
     */
    @POST("api/shopowner/haveSubmitInfo")
    suspend fun getHaveSubmitList(@Body requestBody: RequestBody): BaseResultEntity<List<ResumeEntity>>

    /**
     * 获取商家简历等待操作
     */
    @POST("api/enterprise/getPending")
    suspend fun getWaitHandleResume(@Query("postId") postId: Int): BaseResultEntity<HandlerResumeEntity>

    /**
     * 获取商家发布的所有职位
     */
    @POST("api/enterprise/getAllPublish")
    suspend fun getBusinessAllPublish( @Body requestBody: RequestBody): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 职位详情
     */
    @GET("api/joblist/getDetail")
    suspend fun getPositionListDetail(@Query("id") id:Int): BaseResultEntity<PositionListData>


    /**
     * 获取公司规模和类型
     */
    @POST("api/enterprise/getList")
    suspend fun getBusinessSizeType(@Query("mold") mold: Int,@Query("type") type: Int): BaseResultEntity<SizeAndTypeEntity>

    /**
     * 根据职位id进行刷新
     */
    @GET("api/authentication/judgeRefresh")
    suspend fun judgeCommonRefresh(@Query("postId") postId: Int): BaseResultEntity<Any>

    /**
     * 获取普通用户收支信息
     */
    @GET("api/authentication/budgetInfo")
    suspend fun getCommonBudgetInfo(): BaseResultEntity<CommonIncomeEntity>

    /**
     * 绑定微信
     */
    @POST("api/user/bindWeixin")
    suspend fun bindWeixin(@Query("code") code: String?): BaseResultEntity<WithdrawAccountEntity?>

    /**
     * 刷新用户信息
     */
    @POST("api/authentication/getInfo")
    suspend fun refreshUserInfo(): BaseResultEntity<UserEntity>

    /**
     * 触发提现
     */
    @POST("api/pay/withdrawMoney")
    suspend fun startWithdraw(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 设置简历意向
     */
    @POST("api/customservice/getIntention")
    suspend fun commonResumeOpera(@Query("attitude") attitude: String?,@Query("id") id: Int,@Query("postId") postId: Int): BaseResultEntity<Any>

    /**
     * 获取时间轴
     */
    @GET("api/authentication/getTiemAxis")
    suspend fun lookResumeTimerShaft(@Query("companyId") companyId: Int,@Query("postId") postId: Int,@Query("resumeId") resumeId: Int): BaseResultEntity<List<TimeAxis>>

    /**
     * 获取顶排名
     */
    @POST("api/enterprise/getTopUnit")
    suspend fun getSingleAndRemain(): BaseResultEntity<SingleAndRemainCoin>

    /**
     * 微信支付购买
     */
    @POST("api/pay/unifiedOrder")
    suspend fun buyAccount(@Body requestBody: RequestBody): BaseResultEntity<WxEntity>

    /**
     * 支付宝支付购买
     */
    @POST("api/pay/alipay")
    suspend fun buyAccountAliPay(@Body requestBody: RequestBody): BaseResultEntity<String>

    /**
     * 余额支付购买
     */
    @POST("api/pay/balancesPay")
    suspend fun buyAccountBalancePay(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 购买顶排名之前，获取单价和余额
     */
    @POST("api/shopowner/getUnitPrice")
    suspend fun getBuyAccountUnitPriceAndBalance(): BaseResultEntity<AccountUnitEntity>

    /**
     * 获取顶排名次数
     */
    @GET("api/authentication/getTopCount")
    suspend fun getTopCount(): BaseResultEntity<Int>

    /**
     * 用户投递列表
     */
    @POST("api/shopowner/getSubmitList")
    suspend fun getSubmitSBList(): BaseResultEntity<SubmitServiceAndCompanyEntity>

    /**
     * 商家使用积分刷新职位
     */
    @POST("api/enterprise/refreshWithBit")
    suspend fun businessRefreshPost(@Query("bitCoin") bitCoin: Int,@Query("id") id: Int): BaseResultEntity<Any>

    /**
     * 刷新职位
     */
    @POST("api/shopowner/refreshForEnt")
    suspend fun refreshPosition(@Query("id") id: Int): BaseResultEntity<Any>

    /**
     * 获取打卡首页信息
     */
    @POST("api/enterprise/getClock")
    suspend fun getCurrentDayClockRecord(@Query("id") id: Int): BaseResultEntity<CurrentClockEntity>

    /**
     * 按天查看打卡记录
     */
    @POST("api/enterprise/getClock2")
    suspend fun lookClockDetail(@Query("id") id: Int,@Query("type") type: String?): BaseResultEntity<CurrentClockEntity>

    /**
     * 月份打卡记录查看
     */
    @POST("api/enterprise/getMonthV2")
    suspend fun lookMonthClockRecord(@Query("createTime") createTime: String?,@Query("id") id: Int): BaseResultEntity<HistoryClockRecordEntity>

    /**
     * 提醒区域商家
     */
    @POST("api/shopowner/remindCompany")
    suspend fun areaBusinessRemind(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 获取开启顾问剩余天数
     */
    @GET("api/authentication/getYearLimit")
    suspend fun getOpenYearLimit(): BaseResultEntity<OpenYearLimit>

    /**
     * 根据id来删除管理员的人数新增记录
     */
    @GET("api/shopowner/listAndDelete")
    suspend fun deleteReportList(@Query("id") id: Int): BaseResultEntity<Any>

    /**
     * 根据id来查看业务员的人数新增详情
     */
    @GET("api/shopowner/getReportDetail")
    suspend fun getReportDetail(@Query("id") id: Int): BaseResultEntity<ReportEntity>

    /**
     * 查看业务员的人数新增列表
     */
    @GET("api/shopowner/getReport")
    suspend fun getReportList(): BaseResultEntity<List<ReportEntity>>

    /**
     * 上传多张图片
     */
    @Multipart
    @POST("api/upload/uploadImages")
    suspend fun updateManyPic(@Part file: List<MultipartBody.Part?>,@Part("type") type: Int): BaseResultEntity<Any>

    /**
     * 上传单张图片
     */
    @Multipart
    @POST("api/upload/uploadImage")
    suspend fun updateSinglePic(@Part file: MultipartBody.Part?,@Part("type") type: Int): BaseResultEntity<Any>

    /**
     * 查看公司提醒记录
     */
    @POST("api/shopowner/getRemindRecord")
    suspend fun getCompanyRemindRecord(@Query("id") id: Int): BaseResultEntity<List<CompanyRemindRecord>>

    /**
     * 按照状态(待处理，已查看，面试)来获取简历列表
     */
    @POST("api/customservice/getStatusList")
    suspend fun getServiceResumeList(@Query("type") type: Int,@Query("pageNo") pageNo: Int): BaseResultEntity<PageEntity<ResumeEntity>>

    /**
     * 邮寄服务所有已发布的职位
     */
    @POST("api/customservice/getMyPublish")
    suspend fun getMyRelease(@Body requestBody: RequestBody?): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 邮寄服务商家新增的名额记录
     */
    @POST("api/shopowner/getDataDetail")
    suspend fun getNewUserJoinDetail(@Query("appclicationId") appclicationId: Int): BaseResultEntity<ResidenceEntity>

    /**
     * 获取添加服务信息
     */
    @POST("api/shopowner/getServicesInfo")
    suspend fun getAreaCustomServiceList(): BaseResultEntity<List<AreaCustomServiceEntity>>

    /**
     * 根据id来删除服务信息
     */
    @POST("api/shopowner/deleteServices")
    suspend fun deleteAreaCustomService(@Query("serviceId") serviceId: Int): BaseResultEntity<Any>

    /**
     * 添加服务信息
     */
    @POST("api/shopowner/addServices")
    suspend fun addCustomService(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 查看招聘邮寄公司列表
     */
    @POST("api/shopowner/getCompany")
    suspend fun getAreaBusinessList(): BaseResultEntity<List<AreaBusinessEntity>>

    /**
     * 根据id来查看招聘邮寄公司详情
     */
    @POST("api/shopowner/getAreaCompanyDetail")
    suspend fun getAreaBusinessDetail(@Query("id") id: Int): BaseResultEntity<List<PositionListData>>

    /**
     * 删除对应的邮寄信息
     */
    @POST("api/shopowner/deleteCompany")
    suspend fun deleteReplaceCompany(@Query("companyId") companyId: Int): BaseResultEntity<Any>

    /**
     * 根据id来设置服务在线或下线
     */
    @POST("api/shopowner/controlServices")
    suspend fun shopControlServiceListener(@Query("serviceId") serviceId: Int,@Query("status") status: String): BaseResultEntity<Any>

    /**
     * 无感知查看对应的公司详情信息
     */
    @POST("api/shopowner/getCompanyInformation")
    suspend fun getReplaceBusinessDetail(@Query("id") id: Int): BaseResultEntity<CompanyDetailEntity>

    /**
     * 获取我的区域信息
     */
    @POST("api/shopowner/myRegionInfo")
    suspend fun getShopAreaInfo(): BaseResultEntity<CompanyEntity>

    /**
     * 获取商家所在区域的职位列表
     */
    @POST("api/shopowner/getAreaList")
    suspend fun getShopAreaPositionList(@Query("pageNo") pageNo: Int): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 获取所有职位
     */
    @POST("api/shopowner/getAllList")
    suspend fun getShopAllPosition(@Body requestBody: RequestBody): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 获取管理员查看的职位详情
     */
    @GET("api/shopowner/getAdminDetail")
    suspend fun getShopPositionDetail(@Query("id") id: Int): BaseResultEntity<PositionListData>

    /**
     * 获取投递公司列表
     */
    @POST("api/shopowner/getSubmitInfo")
    suspend fun getShopSubmitLists(): BaseResultEntity<List<CompanyEntity>>

    /**
     * 获取商家管理员的我的页面搜索信息
     */
    @POST("api/shopowner/getSearchWork")
    suspend fun getShopSearchWork(@Query("keyWord") keyWord: String,@Query("pageNo") pageNo: Int): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 获取商家管理员的我的页面已录用信息
     */
    @POST("api/shopowner/getSelected")
    suspend fun getShopSelectedPosition(@Body requestBody: RequestBody): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 列表操作
     */
    @POST("api/shopowner/operationList")
    suspend fun operationList(@Body requestBody: RequestBody): BaseResultEntity<Any>


    /***********************服务入驻**********************/
    /**
     * 获取服务认证信息
     */
    @POST("api/shopowner/getCertification")
    suspend fun getServiceCertificationInfo(@Query("serviceId") serviceId: Int): BaseResultEntity<ServiceCertificationEntity>

    /**
     * 获取服务状态下反馈数量
     */
    @POST("api/customservice/getStatusCount")
    suspend fun getStatusCount(): BaseResultEntity<MessageNum>

    /**
     * 获取用户数据总量和服务商数量
     */
    @POST("api/shopowner/getCount")
    suspend fun getServiceAndBusinessNum(): BaseResultEntity<ServiceAndBusinessNum>

    /**
     * 自定义反馈
     */
    @POST("api/customservice/addOptions")
    suspend fun feedBackCommon(@Query("message") message: String): BaseResultEntity<Any>


    /**
     * 获取快捷投递的推荐职位
     */
    @POST("api/customservice/getSearchPost")
    suspend fun getServiceSearchPost(@Query("keyWord") keyWord: String?,@Query("pageNo") pageNo: Int): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 获取所有职位的搜索列表
     */
    @POST("api/customservice/getAllPublish")
    suspend fun getAllPositions(@Body requestBody: RequestBody): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 获取服务商投递列表
     */
    @POST("api/customservice/getSubmitList")
    suspend fun getServiceSubmitList(@Body requestBody: RequestBody): BaseResultEntity<SubmitListEntity>

    /**
     * 根据添加一键投简历
     */
    @POST("api/customservice/addPut")
    suspend fun serviceAddSubmit(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 根据获取服务商面试列表搜索
     */
    @POST("api/shopowner/getInterviewSearch")
    suspend fun getInterviewSearchList(@Body requestBody: RequestBody): BaseResultEntity<SubmitListEntity>

    /**
     * 获取服务商投递列表搜索
     */
    @POST("api/shopowner/getSubmitSearch")
    suspend fun getSubmitSearchList(@Body requestBody: RequestBody): BaseResultEntity<SubmitListEntity>

    /**
     * 根据id删除面试简历
     */
    @POST("api/customservice/deleteNo")
    suspend fun deleteServiceNoWishResume(@Query("companyId") companyId: Int,@Query("postId") postId: Int,@Query("resumeId") resumeId: Int): BaseResultEntity<Any>

    /**
     * 获取服务商面试列表
     */
    @POST("api/customservice/getinterviewList")
    suspend fun getServiceInterviewList(@Body requestBody: RequestBody): BaseResultEntity<SubmitListEntity>

    /**
     * 按照职位id投递简历（已录取投递，面试投递）
     */
    @POST("api/customservice/addSubmit")
    suspend fun submitServiceResume(@Query("companyId") companyId: Int,@Query("postId") postId: Int,@Query("resumeId") resumeId: Int): BaseResultEntity<Any>

    /**
     * 获取该服务商推荐的岗位
     */
    @POST("api/customservice/changePost")
    suspend fun getServiceChangePostList(@Body requestBody: RequestBody): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 根据id投递转投上一条简历
     */
    @POST("api/customservice/matchingPost")
    suspend fun resumeMatchingPost(@Query("newPostId") newPostId: Int,@Query("oldPostId") oldPostId: Int,@Query("userId") userId: Int): BaseResultEntity<Any>

    /**
     * 根据个人信息获取对应的批量投递匹配列表
     */
    @POST("api/customservice/getPostList")
    suspend fun submitSelectPosition(@Body requestBody: RequestBody): BaseResultEntity<PageEntity<PositionListData>>

    /**
     * 查看商家邮寄认证
     */
    @POST("api/shopowner/getCertificationDetail")
    suspend fun getAreaBusinessCertificationInfo(@Query("id") id: Int): BaseResultEntity<CompanyEntity>

    /**
     * 设置不再服务
     */
    @POST("api/shopowner/getUnset")
    suspend fun setReplaceBusinessDisable(@Query("id") id: Int): BaseResultEntity<Any>

    /**
     * 根据id，reportId，type进行下架或忽略操作
     */
    @GET("api/shopowner/dismounteAndDelete")
    suspend fun downOrIgnoreOpera(@Query("id") id: Int,@Query("reportId") reportId: Int,@Query("type") type: Int): BaseResultEntity<Any>

    /**
     * 获取代招公司列表
     */
    @POST("api/shopowner/getPostCompany")
    suspend fun getReplaceCompany(): BaseResultEntity<MutableList<ReplaceBusiness>>

    /**
     * 根据简历id和公司id，职位id解除无意向简历
     */
    @POST("api/enterprise/deleteResume")
    suspend fun deleteNoWishResume(@Query("companyId") companyId: Int,@Query("postId") postId: Int,@Query("resumeId") resumeId: Int): BaseResultEntity<Any>

    /**
     * 根据id，type来获取邮寄公司详情列表
     */
    @POST("api/shopowner/getServiceDetails")
    suspend fun getServiceDetails(@Query("serviceId") serviceId: Int,@Query("type") type: String): BaseResultEntity<List<PositionListData>>


    /**
     * 管理员获取邮寄服务
     */
    @POST("api/shopowner/getAreaListService")
    suspend fun getAreaListServicePosition(@Query("pageNo") pageNo:Int): BaseResultEntity<PageEntity<ShopServiceReleaseEntity>>

    /**
     * 获取区域查看描述列表
     */
    @POST("api/shopowner/getAreaListCompany")
    suspend fun getAreaListCompanyPosition(@Query("pageNo") pageNo:Int): BaseResultEntity<PageEntity<CompanyEntity>>

    /**
     * 添加邮寄公司
     */
    @POST("api/shopowner/addCompany")
    suspend fun addAreaBusiness(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 一键投递
     */
    @POST("api/shopowner/addSubmitInfo")
    suspend fun addAKeySubmit(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 添加代招公司
     */
    @POST("api/shopowner/addPostCompany")
    suspend fun addPostCompany(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 更新代招公司
     */
    @POST("api/shopowner/updatePostCompany")
    suspend fun addPostCompanySecond(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 商家发布职位
     */
    @POST("api/enterprise/postJob")
    suspend fun businessReleasePosition(@Body requestBody: RequestBody): BaseResultEntity<Any>

    /**
     * 获取服务商的代招公司列表
     */
    @POST("api/customservice/getPostCompany")
    suspend fun getCustomServiceReplaceCompany(): BaseResultEntity<MutableList<ReplaceBusiness>>

    /**
     * 面试列表
     */
    @POST("api/shopowner/getSubmitList2")
    suspend fun getInterviewSBList(): BaseResultEntity<SubmitServiceAndCompanyEntity>

    /**
     * 获取我的银行卡列表
     */
    @GET("api/authentication/getBankList2")
    suspend fun getMyBankCardList(): BaseResultEntity<List<UserBankEntity>>

    /**
     * 获取薪资类型和时间
     */
    @GET("api/joblist/getSearchDate")
    suspend fun getTypeAndTimeDta(): BaseResultEntity<SalaryTypeAndTimeEntity>
}
