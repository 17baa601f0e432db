package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.animation.Animator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModel
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.closeFilterDialog
import com.valtabex.qq.ymqcserviceapp.utils.getTimeCompareSize
import com.valtabex.qq.ymqcserviceapp.utils.showPCADialog
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class MyReleaseFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var anyLayer: Layer
    var hangyeType = 0//二级行业id
    var hangyeTypeParent = 0//一级行业id
    var pageNo = 0
    private var pvTime: TimePickerView? = null
    var timeType: Int = 0; // 用于区分设置的时间类型  1.开始时间  2.结束时间
    private var topCount = 0
    var type = 0// 2为行业分类选择 3为职位类别选择

    private val adapter: Adapter by lazy { Adapter() }
    val viewModel by lazy { BusinessViewModel() }
    private val viewModelService by lazy { ServiceViewModel() }//客服
    private val viewModelShop by lazy { ShopManagerViewModel() }
    private val viewModelRelease: ReleaseViewModel by lazy { ReleaseViewModel() }

    var searchArea: String = App.area//搜索地区
    var publisher = ""//发布人 空:所有人发布...
    var hangyeName = ""//职位名
    var workType = ""//职位类型
    var endTime = ""//结束时间
    var startTime = ""//开始时间
    var searchWord = ""//搜索关键字


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_release, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wxInit()
        registerEvent()
        // App.type "3" shows the all-country panel and "4" the position search panel. getData also
        // only issues a request for these two values.
        if (App.type == "3") {
            requireView().findViewById<LinearLayout>(R.id.ll_all_country).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_service_search_position).visibility = View.GONE
        } else if (App.type == "4") {
            requireView().findViewById<LinearLayout>(R.id.ll_all_country).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_service_search_position).visibility = View.VISIBLE
        }
        initRecycleView()
        viewModelRelease.getPositionList(0, 2) { }
        requireView().findViewById<TextView>(R.id.tvWorkArea).text = App.area
        requireView().findViewById<CheckBox>(R.id.cbWorkArea).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvWorkArea).visibility = View.VISIBLE
        requireView().findViewById<CheckBox>(R.id.cbFilter).text = "筛选"
        requireView().findViewById<CheckBox>(R.id.cbFilter).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val paint = requireView().findViewById<CheckBox>(R.id.cbFilter).paint
                paint.isFakeBoldText = true// 加粗
                filterDialog()
            } else {
                // anyLayer is lateinit and set only in filterDialog. cbFilter can only become
                // unchecked after it was checked, and checking it runs filterDialog first, so
                // anyLayer is initialised here.
                anyLayer.dismiss()
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbIndustryClassify).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                type = 2
                val paint = requireView().findViewById<CheckBox>(R.id.cbIndustryClassify).paint
                paint.isFakeBoldText = true// 加粗
                activity?.let {
                    showPCADialog(
                        it,
                        it,
                        requireView().findViewById<LinearLayout>(R.id.llTop),
                        requireView().findViewById(R.id.cbWorkArea),
                        requireView().findViewById<CheckBox>(R.id.cbIndustryClassify),
                        requireView().findViewById<CheckBox>(R.id.cbPositionType),
                        requireView().findViewById<CheckBox>(R.id.cbFilter),
                        type
                    )
                }
            } else {
                closeFilterDialog()
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbPositionType).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                type = 3
                val paint = requireView().findViewById<CheckBox>(R.id.cbPositionType).paint
                paint.isFakeBoldText = true// 加粗
                activity?.let {
                    showPCADialog(
                        it,
                        it,
                        requireView().findViewById<LinearLayout>(R.id.llTop),
                        requireView().findViewById(R.id.cbWorkArea),
                        requireView().findViewById<CheckBox>(R.id.cbIndustryClassify),
                        requireView().findViewById<CheckBox>(R.id.cbPositionType),
                        requireView().findViewById<CheckBox>(R.id.cbFilter),
                        type
                    )
                }
            } else {
                closeFilterDialog()
            }
        }
        requireView().findViewById<EditText>(R.id.edt_input_search)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchWord = requireView().findViewById<EditText>(R.id.edt_input_search).text.toString()
                    // A blank search is rejected with a toast and the list is not reloaded. The
                    // listener returns true for every IME action, so all actions are consumed.
                    if (searchWord.isBlank()) {
                        showToast("请输入搜索内容")
                    } else {
                        onRefresh()
                    }
                }
                return@setOnEditorActionListener true
            }
        requireView().findViewById<EditText>(R.id.edt_input_search)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Clearing the field resets the keyword and reloads. Non-blank edits do
                    // nothing until the search action is pressed.
                    if (s.toString().isBlank()) {
                        searchWord = ""
                        onRefresh()
                    }
                }
            })
        getTopCount()
    }

    fun getTopCount() {
        viewModelShop.getTopCount {
            // topCount is the coin cost later shown in the refresh dialog. A data value that is
            // not numeric throws here.
            topCount = it.data.toInt()
        }
    }

    private fun initRecycleView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)
            .setOnRefreshListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView_first).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_first).adapter = adapter
        val view = View.inflate(activity, R.layout.empty_data_layout, null)
        adapter.setEmptyView(view)
        // Load-more fetches the next page using the current filters and pageNo.
        adapter.loadMoreModule?.setOnLoadMoreListener(OnLoadMoreListener { getData() })
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()
    }

    override fun onRefresh() {
        // This is also called directly, not only by a swipe, so the spinner is set on explicitly.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)?.isRefreshing = true
        // Load-more stays off while the list is cleared and page 1 is fetched, so a scroll cannot
        // request page 2 against an empty list. stopRefresh turns it back on.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.setNewInstance(null)
        pageNo = 0
        getData()
    }

    private fun getData() {
        // pageNo is bumped before the request, so after onRefresh resets it to 0 the first call
        // asks for page 1. Each load-more call asks for the next page.
        pageNo++
        if (App.type == "3") {
            viewModelService.getServiceMyRelease(
                searchArea,
                publisher,
                hangyeType,
                hangyeTypeParent,
                workType,
                endTime,
                startTime,
                searchWord,
                pageNo
            ) {
                stopRefresh()
                // Page 1 replaces the whole list and later pages append. This relies on onRefresh
                // having reset pageNo, so a refresh never appends onto stale rows.
                if (pageNo == 1) {
                    adapter.setNewInstance(it.list)
                } else {
                    adapter.addData(it.list)
                }
                // Load-more ends only when the page just fetched equals totalPage. For example,
                // with totalPage 3 the third callback stops further loading.
                if (it.totalPage == pageNo) {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            }
        } else if (App.type == "4") {
            viewModel.getBusinessAllPublish(
                publisher,
                hangyeType,
                hangyeTypeParent,
                hangyeName,
                workType,
                endTime,
                startTime,
                searchWord,
                pageNo
            ) {
                stopRefresh()
                if (pageNo == 1) {
                    adapter.setNewInstance(it.list)
                } else {
                    adapter.addData(it.list)
                }
                if (it.totalPage == pageNo) {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            }
        }
    }

    private fun stopRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)?.apply {
            // The spinner is hidden 800 ms after the response. Load-more is re-enabled and
            // completed at once, without waiting for that delay.
            postDelayed({
                isRefreshing = false
            }, 800)
        }
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }

    /**
     * Rows are released positions. The adapter implements LoadMoreModule so that loadMoreModule
     * exists for paging.
     */
    inner class Adapter : BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_mine_release_work), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            holder.setText(R.id.tv_receive_num, item.pendingCount.toString())
                .setText(R.id.tv_deliver_num, item.summCount.toString())
                .setText(R.id.tv_position_release_time, "${item.createTime}发布")
                .setText(R.id.tv_sex, item.workName)
                .setText(R.id.tv_technical_category, item.title)
                .setText(R.id.tv_worker_num, item.peopleNum)
                .setText(R.id.tv_have_worker_people, item.havePostCount.toString())
                .setText(R.id.tv_company_name, item.companyName)
            val threePoint1 = holder.getView<ImageView>(R.id.tv_three_point)
            val llReceive = holder.getView<LinearLayout>(R.id.ll_receive)
            val tvWagType = holder.getView<TextView>(R.id.tv_wag_type)
            val tvPositionState = holder.getView<TextView>(R.id.tv_position_state)
            val civPortrait = holder.getView<CircleImageView>(R.id.civ_portrait)
            // Status codes map 1 to recruiting, 2 to taken down and 3 to full.
            if (item.status=="1"){//1：招聘中，2:已下架,3:已招满
                tvPositionState.text = "招聘中"
            }else if (item.status=="2"){
                tvPositionState.text = "已下架"
            }else if (item.status=="3"){
                tvPositionState.text = "已招满"
            }
            loadImage(item.image,civPortrait)

            // faceMethod 1 means the salary is negotiable, so the text is shown instead of
            // monthlySalary.
            if (item.faceMethod==1){
                tvWagType.text = "面议"
            }else{
                tvWagType.text = item.monthlySalary
            }

            //跳转工作详情
            holder.itemView.setOnClickListener {
                it.context.jumpToFragment<RecruitmentDetails1Fragment>{
                    bundleOf(Constants.COMPANY_TO_RECRUITMENT_DETAILS to item.id)
                }
            }
            //选择按钮
            threePoint1.setOnClickListener {
                // userType 3 gets the full menu ("3"). A user with isAddTopUp gets the refresh and
                // invite menu ("4"). Everyone else gets the permission prompt instead of a menu.
                when{
                    App.userType == 3 -> {
                        threePointShow("3", threePoint1, item.id, item)
                    }
                    App.isAddTopUp == true -> {
                        threePointShow("4", threePoint1, item.id, item)
                    }
                    else -> {
                        friendPrompt(1, item.id, "0");
                    }
                }
            }
            //接单人
            llReceive.setOnClickListener {
                // isAddTopUp users go to the deliveries screen for this position. Others get the
                // submit prompt with their own phone as publisher.
                if (App.isAddTopUp == true) {
                    it.context.jumpToFragment2<MyServiceDeliverActivity>{
                        bundleOf(
                            "positionId" to item.id,//职位id
                            "worName" to item.positionName//职位名
                        )
                    }
                } else {
                    requireActivity().jumpToFragment<PutReceiveOrderPropmtFragment> {
                        bundleOf(
                            Constants.PROMPT_SUBMIT_USER_ALL_TWO to "0",
                            "publisher" to App.phone
                        )
                    }
                }
            }
        }
    }

    //职位三点弹窗
    fun threePointShow(state: String, threePoint: ImageView, postId: Int, item: PositionListData) {
        AnyLayer.popup(threePoint)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.dialog_service_three_point)
            .backgroundColorRes(R.color.translate)
            .contentAnimator(object : Layer.AnimatorCreator {
                //设置弹出时内容的属性动画
                override fun createInAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationInFromBottom(content)
                }

                //设置消失时内容的属性动画
                override fun createOutAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationOutToBottom(content)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val tvEdit =
                        layer.getView<LinearLayout>(R.id.ll_edit) //编辑
                    val tvRefresh =
                        layer.getView<LinearLayout>(R.id.ll_refresh) //刷新
                    val llOffShelf =
                        layer.getView<LinearLayout>(R.id.ll_off_shelf) //下架
                    val tvInviteInterview =
                        layer.getView<LinearLayout>(R.id.tv_invite_interview) //邀约面试

                    // State "3" shows edit, refresh and off-shelf. State "4" shows only refresh
                    // and invite interview.
                    if (state == "3") {//刷新 编辑 下架
                        tvInviteInterview.visibility = View.GONE
                        llOffShelf.visibility = View.VISIBLE
                        tvEdit.visibility = View.VISIBLE
                        tvRefresh.visibility = View.VISIBLE
                    } else if (state == "4") {//刷新 邀约面试
                        tvInviteInterview.visibility = View.VISIBLE
                        llOffShelf.visibility = View.GONE
                        tvRefresh.visibility = View.VISIBLE
                        tvEdit.visibility = View.GONE
                    }

                    tvEdit.setOnClickListener {//设置点击监听
                        // Edit opens the release form prefilled with this item's city, position,
                        // industry and company. releaseId marks it as an edit of an existing post.
                        if (state == "3") {
                            jumpReleaseJob(item.cityId,position1 = item.positionId,hangyeTextType =  item.hangyeName,hangyeType = item.hangyeType,hangyeType2 = item.hangyeType2,companyName2 = item.companyName, releaseId = item.id)
                        }
                    }
                    tvRefresh.setOnClickListener {//设置点击监听
                        // Passes the user's remaining coins as current and topCount as the cost of
                        // one refresh.
                        positionRefreshDialog(App.topUpCount, topCount, postId)
                        layer.dismiss()
                    }
                    tvInviteInterview.setOnClickListener {//设置点击监听
                        jumpToFragment<ServiceEnterprisesFragment>{ bundleOf("isSelect" to true) }
                    }
                    llOffShelf.setOnClickListener {//设置点击监听
                        //提交下架
                        viewModelShop.positionOffShelf(item.id) {
                            showToast(it.message)
                            onRefresh()
                        }
                    }
                }

                override fun onDismiss(layer: Layer) {
                }
            }).show()
    }

    //筛选弹窗
    fun filterDialog() {
        anyLayer = AnyLayer.popup(requireView().findViewById<LinearLayout>(R.id.llTop))
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.dialog_service_filter)
            .backgroundColorRes(R.color.dialog_bg)
            .contentAnimator(object : Layer.AnimatorCreator {
                //设置弹出时内容的属性动画
                override fun createInAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationInFromTop(content)
                }

                //设置消失时内容的属性动画
                override fun createOutAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationOutToTop(content)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val cbAll =
                        layer.getView<CheckBox>(R.id.cbAll) //全部
                    val cbReleaseCompany =
                        layer.getView<CheckBox>(R.id.cbReleaseCompany) //发布公司
                    val llOnlyBackstage = layer.getView<LinearLayout>(R.id.llOnlyBackstage)//仅看后台发布
                    val cbOnlyBackstage = layer.getView<CheckBox>(R.id.cbOnlyBackstage)//仅看后台发布
                    val cbDateAll = layer.getView<CheckBox>(R.id.cbDateAll)
                    val cbSelectDate = layer.getView<CheckBox>(R.id.cbSelectDate) //选择日期
                    val llStartTime = layer.getView<LinearLayout>(R.id.llStartTime) //开始时间
                    val llEndTime = layer.getView<LinearLayout>(R.id.llEndTime) //结束时间

                    // Restores the publisher choice each time the popup opens. An empty publisher
                    // checks "all", "my" checks the company box, and any other value checks the
                    // back-office box.
                    when (publisher) {
                        "" -> {
                            cbAll.isChecked = true
                            cbReleaseCompany.isChecked = false
                            cbOnlyBackstage.isChecked = false
                        }
                        "my" -> {
                            cbReleaseCompany.isChecked = true
                            cbAll.isChecked = false
                            cbOnlyBackstage.isChecked = false
                        }
                        else -> {
                            cbOnlyBackstage.isChecked = true
                            cbAll.isChecked = false
                            cbReleaseCompany.isChecked = false
                        }
                    }
                    cbDateAll.isChecked = true
                    cbSelectDate.isChecked = false
                    // Each of these listeners re-checks its own box and clears the others. Tapping
                    // a checked box therefore cannot leave the group empty, so the boxes act like
                    // radio buttons.
                    cbAll.setOnCheckedChangeListener { _, isChecked ->
                        cbAll.isChecked = true
                        cbReleaseCompany.isChecked = false
                        cbOnlyBackstage.isChecked = false
                        publisher = ""
                    }
                    cbReleaseCompany.setOnCheckedChangeListener { _, isChecked ->
                        cbReleaseCompany.isChecked = true
                        cbAll.isChecked = false
                        cbOnlyBackstage.isChecked = false
                        // Choosing company releases filters by the current user's phone instead of
                        // a fixed keyword.
                        publisher = App.phone
                    }
                    llOnlyBackstage.setOnClickListener {
                        it.context.jumpToFragment<OnlyBackstageFragment> {
                        }
                    }

                    cbSelectDate.setOnCheckedChangeListener { _, isChecked ->
                        cbDateAll.isChecked = false
                        cbSelectDate.isChecked = true
                    }

                    // Switching back to "all dates" drops both bounds, so the next query is sent
                    // with empty startTime and endTime.
                    cbDateAll.setOnCheckedChangeListener { _, isChecked ->
                        cbDateAll.isChecked = true
                        cbSelectDate.isChecked = false
                        startTime = ""
                        endTime = ""
                    }
                    llStartTime.setOnClickListener {
                        timeType = 1
                        selectTime()
                        // selectTime always assigns pvTime before returning, so these non-null
                        // assertions hold.
                        pvTime!!.setDate(Calendar.getInstance())
                        pvTime!!.show()
                    }
                    llEndTime.setOnClickListener {
                        timeType = 2
                        selectTime()
                        pvTime!!.setDate(Calendar.getInstance())
                        pvTime!!.show()
                    }

                    // Cancel only unchecks cbFilter. The cbFilter listener then performs the
                    // dismissal.
                    layer.getView<Button>(R.id.btco).setOnClickListener {//取消按钮
                        requireView().findViewById<CheckBox>(R.id.cbFilter).isChecked = false
                    }
                    layer.getView<Button>(R.id.btsv).setOnClickListener {//保存按钮
                        // Save dismisses the popup and reloads from page 1 with whatever filter
                        // fields were changed while it was open.
                        this@MyReleaseFragment.anyLayer.dismiss()
                        onRefresh()
                    }
                }

                override fun onDismiss(layer: Layer) {
                }
            })
        anyLayer.show()
    }

    //刷新职位弹窗
    fun positionRefreshDialog(currentCoin: Int, needCoin: Int, postId: Int) {
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_refresh_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                //设置弹出时内容的属性动画
                override fun createInAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationInFromTop(content)
                }

                //设置消失时内容的属性动画
                override fun createOutAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationOutToTop(content)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val tvMyReleaseCurrencyNum =
                        layer.getView<TextView>(R.id.tv_pop_currency_num) //我的益币
                    tvMyReleaseCurrencyNum.text = "当前剩余益币${currentCoin}"
                    val tvCommodityValue =
                        layer.getView<TextView>(R.id.tv_pop_currency_refresh) //商品价值
                    tvCommodityValue.text = "需要消耗益币${needCoin}"
                    val llPropmRefresh =
                        layer.getView<LinearLayout>(R.id.ll_pop_prompt_refresh) //刷新按钮
                    llPropmRefresh.setOnClickListener {//设置点击监听
                        //刷新
                        viewModelShop.positionRefresh(postId) {
                            // Only code 1 reloads the list. The server message is shown in both
                            // cases.
                            if (it.code == 1){
                                showToast(it.message)
                                onRefresh()
                            }else{
                                showToast(it.message)
                            }
                        }
                        // The dialog closes immediately and does not wait for the refresh
                        // response.
                        layer.dismiss()
                    }
                    val ivClPosition =
                        layer.getView<ImageView>(R.id.ivClPop) //关闭弹窗按钮
                    ivClPosition.setOnClickListener {//设置点击监听
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {
                }
            }).show()
    }

    //私聊提示弹窗
    fun friendPrompt(mType: Int, postId: Int, state: String) {
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_refresh_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                //设置弹出时内容的属性动画
                override fun createInAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationInFromTop(content)
                }

                //设置消失时内容的属性动画
                override fun createOutAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationOutToTop(content)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val tvCommodityValue =
                        layer.getView<TextView>(R.id.tv_pop_currency_refresh) //提示内容
                    val tvPromptSubmit =
                        layer.getView<TextView>(R.id.tv_current_position_name)
                    val llPropmRefresh =
                        layer.getView<LinearLayout>(R.id.ll_pop_prompt_refresh)
                    llPropmRefresh.setOnClickListener {//设置点击监听
                        if (mType == 1) {
                            requireActivity().jumpToFragment2<RecruitmentManagerActivity>()
                        }
                        layer.dismiss()
                    }
                    val ivClPosition =
                        layer.getView<ImageView>(R.id.ivClPop) //关闭弹窗按钮
                    ivClPosition.setOnClickListener {//设置点击监听
                        layer.dismiss()
                    }
                    // mType 1 is the recruiting-permission prompt, and its button opens
                    // recruitment management. Other types show a chat-permission message chosen by
                    // state.
                    if (mType == 1) {
                        tvPromptSubmit.text = "前往分享"
                        tvCommodityValue.text = "您的招聘权限暂未开通，请开通次数过后，再进行招聘！"
                    } else {
                        // State "2" means already claimed and "4" means chatting is not allowed.
                        // Any other state is treated as unclaimed.
                        if (state == "2") {//已领取
                            tvCommodityValue.text = "您已领取，请进入下单，进行下一步操作！"
                        } else if (state == "4") {
                            tvCommodityValue.text = "您无权聊天，请领取后聊天!"
                        } else {//未领取  领取
                            tvCommodityValue.text = "暂无私聊权限，请进行领取！"
                        }
                        tvPromptSubmit.text = "确定"
                    }
                }

                override fun onDismiss(layer: Layer) {
                }
            }).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {

            EventMessage.EventState.COMMENT_SUBMIT -> {//二级行业
                // The payload is "parentId,childId,name". For example, "12,34,x" sets
                // hangyeTypeParent 12, hangyeType 34 and hangyeName "x". Fewer than three parts,
                // or non-numeric ids, throw here. A name containing commas keeps only its first
                // piece.
                var string = event.getObject() as String
                var hangyetesext = string.split(",")
                hangyeTypeParent = hangyetesext[0].toInt()
                hangyeType = hangyetesext[1].toInt()
                hangyeName = hangyetesext[2]
                onRefresh()
            }
            EventMessage.EventState.VIDEO_PLAY_COMPLETE -> {//职位类型
                requireView().findViewById<CheckBox>(R.id.cbPositionType).text =
                    event.getObject() as String
                workType = requireView().findViewById<CheckBox>(R.id.cbPositionType).text.toString()
                // The "不限" choice means no restriction, so it is sent as an empty workType rather
                // than as literal text.
                if (workType == "不限") {
                    workType = ""
                }
                onRefresh()
            }
            EventMessage.EventState.ERR_CORRECTION -> {
                searchWord = event.getObject() as String
                onRefresh()
            }
        }
    }

    /**
     * A new picker is built on every call. It opens at today and its selectable range ends at
     * today, so future dates cannot be picked.
     */
    fun selectTime() {
        var startDate = Calendar.getInstance()
        var year = startDate.get(Calendar.YEAR)
        var mouth = startDate.get(Calendar.MONTH)
        var day = startDate.get(Calendar.DAY_OF_MONTH)
        var date = Date()
        var startData = Calendar.getInstance()
        startData.set(1900, 1, 1)
        var endData = Calendar.getInstance()
        endData.set(year, mouth, day)
        pvTime = TimePickerBuilder(
            activity,
            OnTimeSelectListener { date: Date?, view: View? ->
                var btn = view as TextView
                // An end date is accepted only when getTimeCompareSize approves it against
                // startTime. Otherwise a toast is shown and endTime keeps its old value.
                if (timeType == 2) {
                    if (!getTimeCompareSize(startTime, getData(date!!)))
                        showToast("结束时间一定要大于开始时间")
                    else {
                        btn.text = getData(date)
                        endTime = getData(date)
                    }
                } else {
                    btn.text = getData(date!!)
                    startTime = getData(date)
                }
                // Rebuilds and shows the filter popup after each pick. anyLayer then points to
                // this new layer.
                filterDialog()
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(true)
            .setDividerColor(resources.getColor(R.color.divide))
            .setLineSpacingMultiplier(2.0f)
            .setTextColorCenter(resources.getColor(R.color.textColor))
            .setTextColorOut(resources.getColor(R.color.textColorTwo))
            .setDate(startDate)
            .setRangDate(startData, endData)
            .setDecorView(null)
            .build()
    }

    /**
     * Formats as zero-padded year-month-day, which is the form stored in startTime and endTime and
     * sent with the query.
     */
    private fun getData(date: Date): String {
        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return simpleDateFormat.format(date)
    }

    //提示分享弹窗
    fun goToShare() {
        AnyLayer.dialog(activity).contentView(R.layout.pop_share_prompt)
            .backgroundColorRes(R.color.dialog_bg).gravity(Gravity.BOTTOM)
            .contentAnimator(object : Layer.AnimatorCreator {
                //设置弹出时内容的属性动画
                override fun createInAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationInFromBottom(content)
                }

                //设置消失时内容的属性动画
                override fun createOutAnimator(content: View): Animator? {
                    return ViewAnimatorUtil.translationOutToTop(content)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val llPopShare =
                        layer.getView<LinearLayout>(R.id.ll_pop_share) //分享
                    llPopShare.setOnClickListener {
                        layer.dismiss()
                    }
                    val ivClPopShare = layer.getView<ImageView>(R.id.iv_cl_pop_share) //取消
                    ivClPopShare.setOnClickListener {
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {
                }
            }).show()
    }

    override fun onResume() {
        super.onResume()
        // isHaveModify is a one-shot flag. It triggers a single reload on return and is cleared,
        // so later resumes do not reload.
        if (App.isHaveModify) {
            onRefresh()
            App.isHaveModify = false
        }
    }

}
