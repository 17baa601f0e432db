/*
 * Shows one status tab of a paged resume list and lets the user act on each resume in it. A
 * refresh clears the list, and getData then asks one of two view models for a page. App.type picks
 * the view model: "4" uses the business list and any other value uses the service list. The tab's
 * type argument is sent along, and each reply fills or extends the adapter and stops the spinner.
 * Row buttons call server operations, and each success posts a COURSE_ENTITY event and reloads
 * from page one; a TEST_COMMENT_INVISIBLE event triggers the same reload.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.TimeAxis
import com.hyphenate.easeui.ui.ChatActivity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.resume.ResumePreDetailActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * 简历二级页面使用的Fragment
 */
class SingleResumeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Last page asked for. 0 means none yet; getData increments it before each request, so the
     * first request after a reset is page 1.
     */
    private var pageNo = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    /**
     * Re-read from the arguments on each getData call; the row binding reads the argument itself
     * rather than this field.
     */
    private var type: Int = 0

    /**
     * NewInstanceFactory.create calls the constructor directly, so this instance is not kept in a
     * ViewModelStore. It is built on first use and lives only as long as this fragment object.
     */
    private val viewModel: BusinessViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(
        BusinessViewModel::class.java) }

    /**
     * Built the same way; it serves the list when App.type is not "4", and every row operation
     * except the business delete.
     */
    private val viewModelService: ServiceViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(
        ServiceViewModel::class.java) }

    /**
     * Lazy, so initRecycle, getData, stopRefresh and the row callbacks all share one adapter
     * instance.
     */
    private val adapter: Adapter by lazy { Adapter() }

    companion object {
        // 二级页面的type
        private const val TYPE = "type"
        private const val TYPE_NAME = "type_name"
        /**
         * The type and name go into the arguments bundle, which the framework restores when it
         * recreates the fragment. getData and the row binding read type from there.
         */
        fun newInstance(type: Int, typeName: String): SingleResumeFragment {
            val fragment = SingleResumeFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            args.putString(TYPE_NAME, typeName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_resume, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, so recreating only the view does not repeat
        // this call.
        registerEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so each new view gets its listeners, the adapter and a
        // fresh first page.
        initRecycle()
    }

    private fun initRecycle() {
        // requireView cannot fail here because initRecycle is only called from onViewCreated.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // Inflated with no parent. The adapter shows it whenever its list is empty, for example
        // between the clear in onRefresh and the first reply.
        val emptyView: View = View.inflate(activity, R.layout.empty_data_layout, null)
        adapter.setEmptyView(emptyView)
        // Reaching the end of the list requests the next page; getData increments pageNo for it.
        adapter.loadMoreModule?.setOnLoadMoreListener { getData() }
        adapter.loadMoreModule?.apply {
            // The library check turns load-more off when the loaded rows do not fill the
            // RecyclerView, so a short list does not keep asking for further pages.
            this.checkDisableLoadMoreIfNotFullPage()
        }
        //进来自动刷新一下
        onRefresh()
    }

    /**
     * A refresh from an event or a button callback may come after the page's view is gone (the
     * pager destroys pages away from the shown one); the spinner is then skipped, and the page
     * reloads when its view is made again.
     */
    override fun onRefresh() {
        val refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.isRefreshing = false
        // Load-more stays off while page 1 is pending, so a scroll to the end cannot start a
        // second request for it. stopRefresh turns it back on.
        adapter.loadMoreModule?.isEnableLoadMore = false
        // Null gives the adapter a new empty list, so the empty view shows until the reply
        // arrives.
        adapter.setNewInstance(null)
        // Reset before getData, whose increment turns it into page 1. Page-1 replies replace the
        // list instead of appending to it.
        pageNo = 0
        getData()
    }

    private fun getData() {
        pageNo++
        // a reply that a refresh or a new filter has overtaken is for another query or page
        val request = ++requests
        type = arguments!!.getInt(TYPE)
        if (App.type == "4") {//如果是职位管理
            // Example: requests is 2 while page 2 loads, and a pull to refresh makes it 3. The
            // page-2 reply then sees 2 != 3 and is dropped, and only the page-1 reply fills the
            // list.
            viewModel.getBusinessResumeList(type, pageNo) {
                if (request != requests) return@getBusinessResumeList
                stopRefresh()
                // pageNo is read when the reply arrives; the request check above ensures no newer
                // request has changed it since.
                if (pageNo == 1) {
                    // toMutableList gives the adapter its own list, which later addData calls
                    // append to.
                    adapter.setNewInstance(it.list.toMutableList())
                } else {
                    adapter.addData(it.list)
                }
                // 已到最后一页，结束加载更多
                if (it.totalPage == pageNo) {
                    // The test is equality: with totalPage 3, only the reply for page 3 ends
                    // loading. The false argument keeps the end footer visible rather than hiding
                    // it.
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            }
        } else {//代客服务
            // Same steps as the business branch, run against the service view model.
            viewModelService.getServiceResumeList(type, pageNo) {
                if (request != requests) return@getServiceResumeList
                stopRefresh()
                if (pageNo == 1) {
                    adapter.setNewInstance(it.list.toMutableList())
                } else {
                    adapter.addData(it.list)
                }
                // 已到最后一页，结束加载更多
                if (it.totalPage == pageNo) {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            }
        }
    }

    /**
     * Called only by replies that passed the request check.
     */
    private fun stopRefresh() {
        // The reply may come after the user has left the page and its view is gone.
        val refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        if (refreshLayout != null) {
            // The spinner stops 800 ms after the reply, not at once. The runnable captures the
            // layout found here, so it acts on that view.
            refreshLayout.postDelayed({ refreshLayout.isRefreshing = false }, 800)
        }
        // Re-enables what onRefresh turned off. loadMoreComplete returns the footer to its idle
        // state, so the next scroll to the end can load again.
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }

    /**
     * 流程转换记录弹窗
     */
    fun popTimerShaft(data: MutableList<TimeAxis>){
        // The dialog slides in and out from the bottom, even though its content is centred. Its
        // views are looked up in onShow because they exist only once the layer is shown.
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_timer_shaft)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomOutAnim(target)
                }
            })
            .onVisibleChangeListener(object :
                Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val rvTimerShaft = layer.getView<RecyclerView>(R.id.rv_timer_shaft)
                    val ivClose = layer.getView<ImageView>(R.id.iv_close)
                    rvTimerShaft.layoutManager = LinearLayoutManager(activity)
                    val timerAdapter = TimerShaftAdapter()
                    rvTimerShaft.adapter = timerAdapter
                    // The adapter takes the caller's list itself. The row click passes a fresh
                    // copy made by toMutableList.
                    timerAdapter.setNewInstance(data)
                    ivClose.setOnClickListener {
                        // Closing only dismisses the layer; onDismiss does nothing.
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {
                }
            })
            .show()
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where onRefresh can touch the views.
     * Every other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        when (eventMessage.state) {
            EventMessage.EventState.TEST_COMMENT_INVISIBLE -> {
                onRefresh()
            }
            else->{}
        }
    }

    /**
     * Binds one ResumeEntity per row and sets every click listener during binding, so a recycled
     * row's buttons act on the item it now shows. LoadMoreModule gives the adapter the
     * loadMoreModule used by getData and stopRefresh.
     */
    inner class Adapter : BaseQuickAdapter<ResumeEntity, BaseViewHolder>(R.layout.item_resume_fragment),
        LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: ResumeEntity) {
            //在找工作
            val postRelease = item.postRelease//这是岗位
            // postRelease may be null; the safe calls then set null text on both fields.
            holder.setText(R.id.finding_job_name, postRelease?.workName)
            holder.setText(R.id.tv_posi_title, postRelease?.title)
                //用户名
                .setText(R.id.tv_user_name, item.name)
                //基础内容
                .setText(R.id.tv_base_info, "${item.age}岁  .  ${item.education}  .  ${item.workExperience}")
                .setText(
                    R.id.hope_position_and_address,
                    "在找  ${item.exceptWork}  |  地点  ${item.workCity}"
                )

            //打电话的按钮
            val ivCall = holder.getView<ImageView>(R.id.iv_call)
            //查看流程转换记录
            val ivTimerShaft = holder.getView<ImageView>(R.id.iv_timer_shaft)
            //不看了
            val llStateFour = holder.getView<LinearLayout>(R.id.ll_state_four)
            //删除 不看了
            val ivDeleteFive = holder.getView<ImageView>(R.id.iv_delete_five)
            //默认操作
            val llStateOne = holder.getView<LinearLayout>(R.id.ll_state_one)
            //有意向
            val llStateTwo = holder.getView<LinearLayout>(R.id.ll_state_two)
            //已报名(待面试)
            val llStateThree = holder.getView<LinearLayout>(R.id.ll_state_three)
            //代客服务 已入职
            val llStateService = holder.getView<LinearLayout>(R.id.ll_state_service)
            //聊天 message
            val ivMessage = holder.getView<ImageView>(R.id.iv_message)
            //代客服务待面试，底部的更换岗位
            val changePositionService = holder.getView<ShapeTextView>(R.id.change_position_service)
            //头像
            val civHead = holder.getView<CircleImageView>(R.id.civHead)
            //性别标识
            val ivSex = holder.getView<ImageView>(R.id.iv_sex)
            //代客服务，二级页面里 提报 或者 邀面试 是这一个按钮
            val submitReportService = holder.getView<ShapeTextView>(R.id.submit_report_service)
            //头像
            loadImage(item.imageHead, civHead)
            // Only "1" (男, as AddSubmitActivity sends it) selects icon_nan. Every other value,
            // including null, shows icon_nv.
            if (item.sex=="1"){
                ivSex.setBackgroundResource(R.mipmap.icon_nan)
            }else{
                ivSex.setBackgroundResource(R.mipmap.icon_nv)
            }
            //打电话，交互
            ivCall.setOnClickListener {
                // The call is made only while the fragment has an activity; after detach the click
                // does nothing.
                activity?.let { callPhone(it, item.phone) }
            }
            ivMessage.setOnClickListener {
                //跳转到聊天页面
                activity?.startActivity<ChatActivity>(
                    "userId" to "10000000000"
                )
            }
            // The action group a row shows depends on App.type and the tab's type argument, not on
            // the item's fields. A type outside 1 to 5 changes no visibility. Example: business
            // tab 2 shows llStateTwo and llStateFour and hides the other three.
            if (App.type=="4"){//如果是职位管理
                when (arguments!!.getInt(TYPE)) {
                    //匹配的意向
                    1 -> {
                        llStateOne.visibility = View.VISIBLE
                        llStateTwo.visibility = View.GONE
                        llStateThree.visibility = View.GONE
                        llStateFour.visibility = View.GONE
                        ivDeleteFive.visibility = View.GONE
                    }
                    //已报名(待面试)
                    2 -> {
                        llStateOne.visibility = View.GONE
                        llStateTwo.visibility = View.VISIBLE
                        llStateThree.visibility = View.GONE
                        llStateFour.visibility = View.VISIBLE
                        ivDeleteFive.visibility = View.GONE
                    }
                    //已面试(面试已入职)
                    3 -> {
                        llStateOne.visibility = View.GONE
                        llStateTwo.visibility = View.GONE
                        llStateThree.visibility = View.VISIBLE
                        llStateFour.visibility = View.VISIBLE
                        ivDeleteFive.visibility = View.GONE
                    }
                    //已入职(面试已入职)
                    4 -> {
                        llStateOne.visibility = View.GONE
                        llStateTwo.visibility = View.GONE
                        llStateThree.visibility = View.GONE
                        llStateFour.visibility = View.VISIBLE
                        ivDeleteFive.visibility = View.GONE
                    }
                    //不看了
                    5 -> {
                        llStateOne.visibility = View.GONE
                        llStateTwo.visibility = View.GONE
                        llStateThree.visibility = View.GONE
                        llStateFour.visibility = View.GONE
                        ivDeleteFive.visibility = View.VISIBLE
                    }
                }
            }else{//代客服务
                // This branch never sets llStateTwo or llStateThree, and the business branch never
                // sets llStateService, so those views keep the visibility they already have.
                when (arguments!!.getInt(TYPE)) {
                    //匹配的意向
                    1 -> {
                        llStateOne.visibility = View.VISIBLE
                        llStateService.visibility = View.GONE
                        llStateFour.visibility = View.GONE
                        ivDeleteFive.visibility = View.GONE
                    }
                    //已报名
                    2 -> {
                        llStateOne.visibility = View.GONE
                        llStateService.visibility = View.VISIBLE
                        //根据publisher判断是不是自己的岗位，如果是，那么就是提报
                        val postRelease = item.postRelease
                        if (postRelease?.publisher=="1"){
                            submitReportService.text="提报"
                        }else{
                            submitReportService.text="邀面试"
                        }
                        // In tab 2 the bottom group stays visible beside the service group,
                        // whichever label the button got.
                        llStateFour.visibility = View.VISIBLE
                        ivDeleteFive.visibility = View.GONE
                    }
                    //已面试
                    3 -> {
                        llStateOne.visibility = View.GONE
                        llStateService.visibility = View.GONE
                        llStateFour.visibility = View.VISIBLE
                        ivDeleteFive.visibility = View.GONE
                    }
                    //已入职
                    4 -> {
                        llStateOne.visibility = View.GONE
                        llStateService.visibility = View.GONE
                        llStateFour.visibility = View.VISIBLE
                        ivDeleteFive.visibility = View.GONE

                    }
                    //不看了
                    5 -> {
                        llStateOne.visibility = View.GONE
                        llStateService.visibility = View.GONE
                        llStateFour.visibility = View.GONE
                        ivDeleteFive.visibility = View.VISIBLE
                    }
                }
            }


            // The whole row opens the detail screen with the item as the "data" extra. Anko
            // therefore needs ResumeEntity to be Serializable or Parcelable.
            holder.itemView.setOnClickListener {
                //跳转到简历详情
                activity?.startActivity<ResumePreDetailActivity>(
                    "data" to item
                )
            }


            // There are four "no wish" buttons, one per action group. Each sends operation "2"
            // with the resume and post ids and takes the same success steps.
            val noWish = holder.getView<ShapeTextView>(R.id.no_wish)
            val noWishTwo = holder.getView<ShapeTextView>(R.id.no_wish_two)
            val noWishThree = holder.getView<ShapeTextView>(R.id.no_wish_three)
            val noWishStateService = holder.getView<ShapeTextView>(R.id.no_wish_state_service)
            //不看了
            noWish.setOnClickListener {
                val postRelease = item.postRelease
                // Without a postRelease there is no post id, so the click does nothing.
                if (postRelease!=null){
                    val postReleaseId = postRelease.id
                    viewModelService.commonResumeOpera("2", item.id, postReleaseId){

                        // Only code 1000 counts as success; any other reply leaves the list as it
                        // is and shows nothing. The reload starts again from page 1.
                        if (it.code==1000){
                            //刷新页面+刷新top3
                            showToast(it.message)
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                            onRefresh()
                        }
                    }
                }
            }
            // Same operation and steps as noWish, for the second group's button.
            noWishTwo.setOnClickListener {
                val postRelease = item.postRelease
                if (postRelease!=null){
                    val postReleaseId = postRelease.id
                    viewModelService.commonResumeOpera("2", item.id, postReleaseId){

                        if (it.code==1000){
                            //刷新页面+刷新top3
                            showToast(it.message)
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                            onRefresh()
                        }
                    }
                }
            }
            // Same operation and steps as noWish, for the third group's button.
            noWishThree.setOnClickListener {
                val postRelease = item.postRelease
                if (postRelease!=null){
                    val postReleaseId = postRelease.id
                    viewModelService.commonResumeOpera("2", item.id, postReleaseId){

                        if (it.code==1000){
                            //刷新页面+刷新top3
                            showToast(it.message)
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                            onRefresh()
                        }
                    }
                }
            }
            // Same operation and steps as noWish, for the service group's button.
            noWishStateService.setOnClickListener {
                val postRelease = item.postRelease
                if (postRelease!=null){
                    val postReleaseId = postRelease.id
                    viewModelService.commonResumeOpera("2", item.id, postReleaseId){

                        if (it.code==1000){
                            //刷新页面+刷新top3
                            showToast(it.message)
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                            onRefresh()
                        }
                    }
                }
            }
            //我要报名
            val haveWish = holder.getView<ShapeTextView>(R.id.have_wish)
            // Sends operation "1", with the same null check and success steps as the no-wish
            // buttons.
            haveWish.setOnClickListener {
                val postRelease = item.postRelease
                if (postRelease!=null){
                    val postReleaseId = postRelease.id
                    viewModelService.commonResumeOpera("1", item.id, postReleaseId) {
                        if (it.code == 1000) {
                            //刷新页面
                            showToast(it.message)
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY, ""))
                            onRefresh()
                        }
                    }
                }

            }
            //邀面试
            val inviteInterview = holder.getView<ShapeTextView>(R.id.invite_interview)
            // Sends operation "3". The submit button also sends it for posts whose publisher is
            // not "1".
            inviteInterview.setOnClickListener {
                val postRelease = item.postRelease
                if (postRelease!=null){
                    val postReleaseId = postRelease.id
                    viewModelService.commonResumeOpera("3", item.id, postReleaseId) {

                        if (it.code == 1000) {
                            //刷新页面+刷新top3
                            showToast(it.message)
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY, ""))
                            onRefresh()
                        }
                    }
                }
            }
            //确认入职
            val confirmEntry = holder.getView<ShapeTextView>(R.id.confirm_entry)
            // Sends operation "4", with the same null check and success steps.
            confirmEntry.setOnClickListener {
                val postRelease = item.postRelease
                if (postRelease!=null){
                    val postReleaseId = postRelease.id
                    viewModelService.commonResumeOpera("4", item.id, postReleaseId){
                        if (it.code==1000){
                            //刷新页面
                            showToast(it.message)
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                            onRefresh()
                        }

                    }
                }

            }
            // The delete needs both a post id and a company id; if either object is null the click
            // does nothing. App.type picks the view model, as it does in getData.
            ivDeleteFive.setOnClickListener {
                if (App.type=="4"){
                    val postRelease = item.postRelease
                    if (postRelease!=null){
                        val postReleaseId = postRelease.id
                        val company = item.company
                        if (company!=null){
                            val companyId = company.id
                            viewModel.deleteNoWishResume(companyId,postReleaseId,item.id){
                                if (it.code==1000){
                                    //刷新页面
                                    showToast(it.message)
                                    EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                                    onRefresh()
                                }

                            }
                        }
                    }

                }else{
                    val postRelease = item.postRelease
                    if (postRelease!=null){
                        val postReleaseId = postRelease.id
                        val company = item.company
                        if (company!=null){
                            val companyId = company.id
                            viewModelService.deleteServiceNoWishResume(companyId,postReleaseId,item.id){
                                if (it.code==1000){
                                    //刷新页面
                                    showToast(it.message)
                                    EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                                    onRefresh()
                                }

                            }
                        }
                    }
                }
            }
            // The publisher is read again at click time. It uses the same "1" test that set the
            // button's label in tab 2, so the action matches the text shown.
            submitReportService.setOnClickListener {
                val publisher = item.postRelease?.publisher
                if (publisher=="1"){//如果是自己的岗位，那么提报
                    val postRelease = item.postRelease
                    if (postRelease!=null){
                        val postReleaseId = postRelease.id
                        val company = item.company
                        if (company!=null){
                            val companyId = company.id
                            // Sends the company, post and resume ids, the same three ids the
                            // delete and timeline calls take.
                            viewModelService.submitServiceResume(companyId,postReleaseId,item.id){
                                if (it.code==1000){
                                    //刷新页面
                                    showToast(it.message)
                                    EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                                    onRefresh()
                                }
                            }
                        }
                    }

                }else{//如果不是自己的岗位
                    val postRelease = item.postRelease
                    if (postRelease!=null){
                        val postReleaseId = postRelease.id
                        // Same operation "3" and success steps as the invite-interview button.
                        viewModelService.commonResumeOpera("3", item.id, postReleaseId){
                            if (it.code==1000){
                                //刷新页面+刷新top3
                                showToast(it.message)
                                EventBus.getDefault().post(EventMessage(EventMessage.EventState.COURSE_ENTITY,""))
                                onRefresh()
                            }

                        }
                    }
                }
            }
            //查看流程转换记录
            ivTimerShaft.setOnClickListener {
                // Needs both a company and a post. Unlike the action buttons, a non-1000 reply
                // shows the server message; on success the timeline is copied into a new list for
                // the dialog.
                val company = item.company
                if (company!=null){
                    val companyId = company.id
                    val postRelease = item.postRelease
                    if (postRelease!=null){
                        val postReleaseId = postRelease.id
                        viewModelService.lookResumeTimerShaft(companyId,postReleaseId,item.id){
                            if (it.code==1000){
                                popTimerShaft(it.data.toMutableList())
                            }else{
                                showToast(it.message)
                            }
                        }
                    }

                }
            }
            //更换岗位
            changePositionService.setOnClickListener {
                //获取点这个入口之前对应的岗位id
                val oldPostId = item.postRelease?.id ?: 0
                // Started through the activity with request code 122, so the result returns to the
                // hosting activity's onActivityResult, not to this fragment. oldPostId is 0 when
                // the row has no post.
                activity?.startActivityForResult<ChangePositionActivity>(122,"id" to item.id,"oldPostId" to oldPostId)
            }


        }

    }
    //流程转换记录
    inner class TimerShaftAdapter : BaseQuickAdapter<TimeAxis, BaseViewHolder>(
        R.layout.item_timer_shaft){

        /**
         * Sets the time and step title straight from the TimeAxis. data is this adapter's own
         * list, the one passed to setNewInstance in popTimerShaft.
         */
        override fun convert(holder: BaseViewHolder, item: TimeAxis) {
            val tvTime = holder.getView<TextView>(R.id.tv_time)
            val tvStepName = holder.getView<TextView>(R.id.tv_step_name)
            // Example: with three entries, positions 0 and 1 keep the line and position 2 hides
            // it.
            val vLine = holder.getView<View>(R.id.v_line)
            tvTime.text = item.time
            tvStepName.text = item.title
            // The connecting line is hidden on the last entry so the record ends without a
            // trailing line; a reused row shows it again.
            if (holder.adapterPosition == data.lastIndex) {
                vLine.visibility = View.GONE
            } else {
                vLine.visibility = View.VISIBLE
            }
        }


    }


}
