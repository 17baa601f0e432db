/*
 * Shows a paged, filterable list of job postings, fetched through one of two view models chosen by
 * App.type ("3" or "4"). The filters are held in fields: area, industry ids, position type, dates
 * and keyword. The tab checkboxes, the search box, EventBus messages and the date picker change
 * those fields, and the search box and messages then call onRefresh, which clears the list and
 * starts again at page 1. Each getData call increments pageNo and a request counter, so only the
 * reply to the newest request fills or extends the adapter; load-more calls getData for the next
 * page. Per-item actions and the popups pass their work to listener objects built with this
 * fragment.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.release.BusinessViewModelCreator
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModel
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModelCreator
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModelCreator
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
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class MyReleaseFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var anyLayer: Layer
    /**
     * Set from the first comma-separated part of a COMMENT_SUBMIT message and sent with every page
     * request in both branches; 0 until a message arrives.
     */
    var hangyeType = 0//二级行业id
    var hangyeTypeParent = 0//一级行业id
    /**
     * 1-based number of the page most recently requested; onRefresh sets it to 0 so the next
     * getData asks for page 1.
     */
    var pageNo = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    /**
     * Null until selectTime builds it; selectTime only builds the picker and does not show it.
     */
    var pvTime: TimePickerView? = null
    var timeType: Int = 0; // 用于区分设置的时间类型  1.开始时间  2.结束时间
    var topCount = 0
    var type = 0// 2为行业分类选择 3为职位类别选择

    private val adapter: Adapter by lazy { Adapter() }
    /**
     * The four view models are created on first use: viewModel pages the list when App.type is
     * "4", viewModelService pages it when App.type is "3", viewModelShop supplies topCount, and
     * viewModelRelease is called once from onViewCreated.
     */
    val viewModel by lazy(BusinessViewModelCreator)
    private val viewModelService by lazy(ServiceViewModelFactory)//客服
    private val viewModelShop by lazy(ShopManagerViewModelCreator)
    private val viewModelRelease: ReleaseViewModel by lazy(ReleaseViewModelCreator)

    /**
     * Starts as the app's current area and is sent only in the App.type "3" request. The string
     * filters below start empty and are passed on unchanged.
     */
    var searchArea: String = App.area//搜索地区
    var publisher = ""//发布人 空:所有人发布...
    var hangyeName = ""//职位名
    var workType = ""//职位类型
    var endTime = ""//结束时间
    var startTime = ""//开始时间
    var searchWord = ""//搜索关键字


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_release, container, false)

    /**
     * Sets up both role layouts, the list, the filter tabs and the search box. initRecycleView
     * ends in onRefresh, so the first page is requested before the tab listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wxInit()
        registerEvent()
        // Role "3" gets the all-country row, which opens ServiceSearchActivity, and loses the
        // position search row; role "4" gets the reverse. Any other value leaves both rows as the
        // layout sets them.
        if (App.type == "3") {
            requireView().findViewById<LinearLayout>(R.id.ll_all_country).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_all_country).setOnClickListener {
                activity?.startActivity<ServiceSearchActivity>()
            }
            requireView().findViewById<LinearLayout>(R.id.ll_service_search_position).visibility = View.GONE
        } else if (App.type == "4") {
            requireView().findViewById<LinearLayout>(R.id.ll_all_country).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_service_search_position).visibility = View.VISIBLE
        }
        initRecycleView()
        viewModelRelease.getPositionList(0, 2, PositionListCallback)
        requireView().findViewById<TextView>(R.id.tvWorkArea).text = App.area
        // The area is shown as plain text and its checkbox is hidden, so the area cannot be
        // changed from this screen.
        requireView().findViewById<CheckBox>(R.id.cbWorkArea).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvWorkArea).visibility = View.VISIBLE
        requireView().findViewById<CheckBox>(R.id.cbFilter).text = "筛选"
        // Checking the tab opens the filter popup and stores it in anyLayer; unchecking dismisses
        // that same popup.
        requireView().findViewById<CheckBox>(R.id.cbFilter).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val paint = requireView().findViewById<CheckBox>(R.id.cbFilter).paint
                paint.isFakeBoldText = true// 加粗
                filterDialog()
            } else {
                anyLayer.dismiss()
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbIndustryClassify).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // type is set before showPCADialog so the dialog gets 2 for industry; the
                // position-type tab below does the same with 3.
                type = 2
                val paint = requireView().findViewById<CheckBox>(R.id.cbIndustryClassify).paint
                paint.isFakeBoldText = true// 加粗
                activity?.let {
                    it.showPCADialog(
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
                    it.showPCADialog(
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
        // Returning true consumes every editor action, not only search. A blank keyword gives a
        // toast and keeps the current list.
        requireView().findViewById<EditText>(R.id.edt_input_search)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchWord = requireView().findViewById<EditText>(R.id.edt_input_search).text.toString()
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

                // Clearing the box drops the keyword and reloads the full list; a non-blank edit
                // waits for the search key.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isBlank()) {
                        searchWord = ""
                        onRefresh()
                    }
                }
            })
        getTopCount()
    }

    fun getTopCount() {
        // Stores the callback's data, converted to Int, in topCount.
        viewModelShop.getTopCount {
            topCount = it.data.toInt()
        }
    }

    /**
     * The empty view shows once a reply leaves the list empty. Each load-more event calls getData,
     * which moves pageNo on by one before requesting.
     */
    private fun initRecycleView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)
            .setOnRefreshListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView_first).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_first).adapter = adapter
        val view = View.inflate(activity, R.layout.empty_data_layout, null)
        adapter.setEmptyView(view)
        adapter.loadMoreModule?.setOnLoadMoreListener(OnLoadMoreListener { getData() })
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()
    }

    /**
     * Load-more is disabled while the list is cleared so a scroll cannot start a second page
     * request during the refresh; stopRefresh enables it again when the reply arrives.
     */
    override fun onRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)?.isRefreshing = true
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.setNewInstance(null)
        pageNo = 0
        getData()
    }

    /**
     * pageNo is read again inside the callback. This is sound because the requests check lets a
     * reply through only while no later getData has run, and only getData and onRefresh change
     * pageNo.
     */
    private fun getData() {
        pageNo++
        // a reply that a refresh or a new filter has overtaken is for another query or page
        val request = ++requests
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
                if (request != requests) return@getServiceMyRelease
                stopRefresh()
                // Page 1 replaces the whole list; later pages are appended.
                if (pageNo == 1) {
                    adapter.setNewInstance(it.list.toMutableList())
                } else {
                    adapter.addData(it.list)
                }
                // Example: with totalPage 3, the reply for page 3 ends load-more, so the footer
                // shows no further pages.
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
                if (request != requests) return@getBusinessAllPublish
                stopRefresh()
                if (pageNo == 1) {
                    adapter.setNewInstance(it.list.toMutableList())
                } else {
                    adapter.addData(it.list)
                }
                if (it.totalPage == pageNo) {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            }
        }
    }

    /**
     * A dropped stale reply never reaches this method, so load-more stays disabled until the
     * current request answers.
     */
    private fun stopRefresh() {
        // The reply may come after the screen was left and the view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)?.apply {
            // The spinner runnable is posted 800 ms later on the layout itself.
            postDelayed(StopRefreshRunnable(this), 800)
        }
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }

    /**
     * Binds one posting per row and attaches click handlers that carry the bound item, so each
     * handler acts on the posting of its own row.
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
            val threePoint = holder.getView<ImageView>(R.id.tv_three_point)
            val llReceive = holder.getView<LinearLayout>(R.id.ll_receive)
            val tvWagType = holder.getView<TextView>(R.id.tv_wag_type)
            val tvPositionState = holder.getView<TextView>(R.id.tv_position_state)
            val civPortrait = holder.getView<CircleImageView>(R.id.civ_portrait)
            // Status codes map to a state label; a status other than 1, 2 or 3 leaves the label
            // text as it was.
            if (item.status=="1"){//1：招聘中，2:已下架,3:已招满
                tvPositionState.text = "招聘中"
            }else if (item.status=="2"){
                tvPositionState.text = "已下架"
            }else if (item.status=="3"){
                tvPositionState.text = "已招满"
            }
            loadImage(item.image,civPortrait)

            // faceMethod 1 shows the negotiable-pay label instead of the salary.
            if (item.faceMethod==1){
                tvWagType.text = "面议"
            }else{
                tvWagType.text = item.monthlySalary
            }

            //跳转工作详情
            holder.itemView.setOnClickListener(DetailClickListener(this, item))
            //选择按钮
            threePoint.setOnClickListener(ThreePointClickListener(this, item, threePoint))
            //接单人
            llReceive.setOnClickListener(DeliverClickListener(this, item))
        }

        /**
         * Lets the listener classes built with this adapter reach the enclosing fragment.
         */
        val fragment get() = this@MyReleaseFragment
    }

    //职位三点弹窗
    fun threePointShow(state: String, threePoint: ImageView, postId: Int, item: PositionListData) {
        // The popup opens below the item's three-point icon and stays inside the screen. The
        // listener gets the posting's state, id and item to act on.
        AnyLayer.popup(threePoint)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.dialog_service_three_point)
            .backgroundColorRes(R.color.translate)
            .contentAnimator(ThreePointAnimatorCreator())
            .onVisibleChangeListener(ThreePointShowListener(this, state, postId, item))
            .show()
    }

    //筛选弹窗
    fun filterDialog() {
        // The popup is stored in anyLayer so that unchecking the filter tab can dismiss it; it
        // opens below the top tab bar.
        anyLayer = AnyLayer.popup(requireView().findViewById<LinearLayout>(R.id.llTop))
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.dialog_service_filter)
            .backgroundColorRes(R.color.dialog_bg)
            .contentAnimator(FilterDialogAnimatorCreator())
            .onVisibleChangeListener(FilterDialogVisibleListener(this))
        anyLayer.show()
    }

    //刷新职位弹窗
    fun positionRefreshDialog(currentCoin: Int, needCoin: Int, postId: Int) {
        // positionRefreshDialog and friendPrompt use the same centered layout; only the animator
        // and the listener, with the values passed to it, differ.
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_refresh_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(RefreshAnimatorCreator())
            .onVisibleChangeListener(RefreshDialogVisibleListener(this, currentCoin, needCoin, postId))
            .show()
    }

    //私聊提示弹窗
    fun friendPrompt(mType: Int, postId: Int, state: String) {
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_refresh_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(FriendPromptAnimatorCreator())
            .onVisibleChangeListener(FriendPromptVisibleListener(this, mType, state, postId))
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        // Each case updates one filter and reloads from page 1. States not listed here are
        // ignored.
        when (event.state) {

            EventMessage.EventState.COMMENT_SUBMIT -> {//二级行业
                // The payload is read as "parentId,childId,name", e.g. "12,34,X" gives parent 12,
                // child 34, name "X". Fewer than three parts or non-numeric ids throw. hangyeName
                // is used only by the role "4" request.
                var string = event.getObject() as String
                var hangyeParts = string.split(",")
                hangyeTypeParent = hangyeParts[0].toInt()
                hangyeType = hangyeParts[1].toInt()
                hangyeName = hangyeParts[2]
                onRefresh()
            }
            EventMessage.EventState.VIDEO_PLAY_COMPLETE -> {//职位类型
                requireView().findViewById<CheckBox>(R.id.cbPositionType).text =
                    event.getObject() as String
                workType = requireView().findViewById<CheckBox>(R.id.cbPositionType).text.toString()
                // The unrestricted choice is sent as an empty workType.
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
     * The picker offers year, month and day only, opens on today and cannot go past today.
     */
    fun selectTime() {
        var startDate = Calendar.getInstance()
        var year = startDate.get(Calendar.YEAR)
        var month = startDate.get(Calendar.MONTH)
        var day = startDate.get(Calendar.DAY_OF_MONTH)
        var startData = Calendar.getInstance()
        startData.set(1900, 1, 1)
        var endData = Calendar.getInstance()
        endData.set(year, month, day)
        pvTime = TimePickerBuilder(
            activity,
            OnTimeSelectListener { date: Date?, view: View? ->
                var btn = view as TextView
                // An end date is kept only if getTimeCompareSize accepts it against the current
                // startTime; otherwise the toast is shown and endTime and the label stay
                // unchanged. A start date is taken without any check.
                if (timeType == 2) {
                    if (!getTimeCompareSize(startTime, formatDate(date!!)))
                        showToast("结束时间一定要大于开始时间")
                    else {
                        btn.text = formatDate(date)
                        endTime = formatDate(date)
                    }
                } else {
                    btn.text = formatDate(date!!)
                    startTime = formatDate(date)
                }
                // Reopens the filter popup after each pick through its tab, as a tap does, so the
                // tab is checked again and a tap on it closes this popup (anyLayer points to it).
                requireView().findViewById<CheckBox>(R.id.cbFilter).isChecked = true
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
     * Produces zero-padded year-month-day text, the form stored in startTime and endTime and
     * compared by getTimeCompareSize.
     */
    private fun formatDate(date: Date): String {
        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return simpleDateFormat.format(date)
    }

    //提示分享弹窗
    fun goToShare() {
        AnyLayer.dialog(activity).contentView(R.layout.pop_share_prompt)
            .backgroundColorRes(R.color.dialog_bg).gravity(Gravity.BOTTOM)
            .contentAnimator(ShareBottomAnimatorCreator())
            .onVisibleChangeListener(ShareVisibleChangeListener(this))
            .show()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the refresh so later resumes do not reload again until it is
        // set once more.
        if (App.isHaveModify) {
            onRefresh()
            App.isHaveModify = false
        }
    }

}
