/*
 * Shows a paged, pull-to-refresh list of position postings, queried with search filters held in
 * this fragment's public fields. The four check boxes open filter dialogs from the shared
 * utilities. The choices come back as EventBus messages, and the handler stores each one in the
 * matching field and then calls onRefresh. onRefresh clears the list, resets pageNo to 0 and calls
 * getData, which is also called by the adapter's load-more. getData advances the page and a
 * request counter, and its callback ignores any reply that is not for the newest request.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModel
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModelCreator
import com.valtabex.qq.ymqcserviceapp.utils.closeCommonDialog
import com.valtabex.qq.ymqcserviceapp.utils.closeFilterDialog
import com.valtabex.qq.ymqcserviceapp.utils.filterDialog
import com.valtabex.qq.ymqcserviceapp.utils.showPCADialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.fragment_my_all_position.*

import org.jetbrains.anko.startActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
class MyAllPositionFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_all_position, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvent()
        cbWorkArea.text = "全国"
        cbFilter.text = "筛选"

        // The result of this call is only stored in the app-wide App.workPositionEntity and is not
        // shown in this fragment.
        viewModelRelease.getPositionList(0, 2) {
            App.workPositionEntity = it
        }
        cbWorkArea.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // type records which box opened the dialog (1 area, 2 industry, 3 position type)
                // and is passed to showPCADialog. Unchecking closes that dialog with
                // closeFilterDialog, while the filter box below uses filterDialog and
                // closeCommonDialog instead.
                type = 1
                cbWorkArea.paint.isFakeBoldText = true
                activity?.showPCADialog(activity!!, llTop, cbWorkArea, cbIndustryClassify, cbPositionType, cbFilter, type)
            } else {
                closeFilterDialog()
            }
        }
        cbIndustryClassify.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                type = 2
                cbIndustryClassify.paint.isFakeBoldText = true
                activity?.showPCADialog(activity!!, llTop, cbWorkArea, cbIndustryClassify, cbPositionType, cbFilter, type)
            } else {
                closeFilterDialog()
            }
        }
        cbPositionType.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                type = 3
                cbPositionType.paint.isFakeBoldText = true
                activity?.showPCADialog(activity!!, llTop, cbWorkArea, cbIndustryClassify, cbPositionType, cbFilter, type)
            } else {
                closeFilterDialog()
            }
        }
        cbFilter.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cbFilter.paint.isFakeBoldText = true
                activity?.filterDialog(activity!!, llTop, cbWorkArea, cbIndustryClassify, cbPositionType, cbFilter)
            } else {
                closeCommonDialog()
            }
        }
        initRecycleView()
    }

    /**
     * Each of these is created on first use, so the adapter exists once initRecycleView touches
     * it.
     */
    private val adapter: Adapter by lazy { Adapter() }
    private val viewModelRelease: ReleaseViewModel by lazy(ReleaseViewModelCreator)
    private val viewModelService: ServiceViewModel by lazy(ServiceViewModelFactory)

    var searchArea = "全国"//搜索地区
    var hangyeTypeParent = 0//搜索行业大的id
    var hangyeType = 0//搜索行业小的id
    var publisher = "" //发布人类型
    var hangyeName = ""//搜索行业名称
    var workType = ""//搜索工作性质
    var endTime = ""//搜索结束时间
    var startTime = ""//搜索开始时间
    var searchWord = ""//搜索词
    /**
     * Holds the last page requested. 0 means nothing is loaded yet, and getData raises it before
     * each request, so the first request asks for page 1.
     */
    var pageNo = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    private var type = 2 //搜索弹框类型

    private fun initRecycleView() {
        refreshLayoutCommon.setOnRefreshListener(this)
        recyclerView_first.layoutManager = LinearLayoutManager(activity)
        recyclerView_first.adapter = adapter
        // Shown whenever the list is empty, for example just after onRefresh clears it with
        // setNewInstance(null).
        adapter.setEmptyView(View.inflate(activity, R.layout.empty_data_layout, null))
        adapter.loadMoreModule?.setOnLoadMoreListener {
            getData()
        }
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        /*自动刷新*/
        onRefresh()
    }

    override fun onRefresh() {
        refreshLayoutCommon?.isRefreshing = true
        // Load-more stays off while the first page is pending, so scrolling cannot ask for page 2
        // first. stopRefresh turns it back on when a reply is handled.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.setNewInstance(null)
        pageNo = 0
        getData()
    }

    inner class Adapter : BaseQuickAdapter<PositionListData, BaseViewHolder>(
        R.layout.item_service_all_work
    ),
        LoadMoreModule {

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            holder.setText(R.id.tvWorkName, item.workName)
                .setText(R.id.tvDemandListTitle, item.title)
                .setText(R.id.tvDemandListAddress, item.workAddress)
                .setText(R.id.tvDemandListCompanyName, item.companyName)
            val tvSalary = holder.getView<TextView>(R.id.tvSalary)
            val ivIcon = holder.getView<CircleImageView>(R.id.ivIcon)

            item.image.loadImage(ivIcon)

            // faceMethod 1 replaces the salary with the fixed text. Any other value shows
            // monthlySalary as given.
            if (item.faceMethod == 1) {
                tvSalary.text = "面议"
            } else {
                tvSalary.text = item.monthlySalary
            }
            holder.itemView.setOnClickListener {
                // Opens the detail screen with extras type = 2 and the posting's id.
                activity?.startActivity<WorkDetailActivity>(
                    "type" to 2,
                    "id" to item.id
                )
            }
        }

    }

    /**
     * 获取数据
     */
    private fun getData() {
        // After onRefresh this takes pageNo from 0 to 1, and each load-more then adds one (1 → 2 →
        // 3).
        pageNo++
        // a reply that a refresh or a new filter has overtaken is for another query or page
        val request = ++requests
        viewModelService.getServiceAllPublish(
            searchArea,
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
            // If a refresh sends request 3 and a filter change then sends request 4, the reply to
            // 3 arrives with 3 != 4 and is dropped, so rows from the old query never mix in. The
            // callback reads pageNo when the reply arrives, and because only the newest reply gets
            // past this check, that value is the page it asked for.
            if (request != requests) return@getServiceAllPublish
            stopRefresh()
            if (pageNo == 1) {
                // Page 1 replaces the whole list, and later pages are appended in order.
                adapter.setNewInstance(it.list.toMutableList())
            } else {
                adapter.addData(it.list)
            }
            // When the page just loaded is the last one the server reports, load-more is ended so
            // no further pages are requested.
            if (it.totalPage == pageNo) {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        }
    }

    /**
     * 结束加载
     */
    private fun stopRefresh() {
        // The spinner is cleared 800 ms after the reply. The ?. skips this when the layout view is
        // null.
        refreshLayoutCommon?.run {
            postDelayed({
                this.isRefreshing = false
            }, 800)
        }
        // Undoes the disable done in onRefresh and marks the current load-more as finished, so the
        // next scroll to the end can call getData again.
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }

    //这里实现消息订阅处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        // The event state selects which filter field the String payload fills. Every branch except
        // the last stores the value and restarts from page 1 through onRefresh.
        when (event.state) {
            EventMessage.EventState.COMMENT_SUBMIT -> { //行业
                // The payload is "parent,child,name". For example, "3,17,X" gives hangyeTypeParent
                // 3, hangyeType 17 and hangyeName "X". A payload with fewer than three parts, or a
                // non-numeric id, throws here.
                val split = (event.getObject() as String).split(",")
                hangyeTypeParent = split[0].toInt()
                hangyeType = split[1].toInt()
                hangyeName = split[2]
                onRefresh()
            }
            EventMessage.EventState.VIDEO_PLAY_COMPLETE -> { //工作类型  筛选
                // The chosen text is shown on the box and also becomes workType.
                cbPositionType.text = (event.getObject() as String)
                workType = cbPositionType.text.toString()
                // "不限" is sent as an empty workType.
                if (workType == "不限") {
                    workType = ""
                }
                onRefresh()
            }
            EventMessage.EventState.ERR_CORRECTION -> { //搜索词
                searchWord = event.getObject() as String
                onRefresh()
            }
            EventMessage.EventState.QUESTION_SETTING_FONT_SIZE -> { //工作地点
                searchArea = (event.getObject() as String)
                onRefresh()
            }
            EventMessage.EventState.TEST_IN_MIND_MODEL -> { //开始、结束时间
                // The payload is "start,end", split on the comma into startTime and endTime in
                // that order.
                val split = (event.getObject() as String).split(",")
                startTime = split[0]
                endTime = split[1]
                onRefresh()
            }
            // Only reopens the filter dialog. No field changes and no reload happens.
            EventMessage.EventState.TEST_WRITE_MODEL -> { //打开弹框
                activity?.filterDialog(
                    activity!!,
                    llTop,
                    cbWorkArea,
                    cbIndustryClassify,
                    cbPositionType,
                    cbFilter
                )
            }

            else -> {
            }
        }
    }


}
