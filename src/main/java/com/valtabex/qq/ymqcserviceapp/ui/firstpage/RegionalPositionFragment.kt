/*
 * Shows a recruiter's job postings in three tabs: a paged, pull-to-refresh list of their own
 * postings, and two expandable lists grouped by service entity and by company. The tab buttons
 * only swap which container is visible. The paged list is fetched one page at a time through
 * ShopManagerViewModel, and pageNo together with the requests counter makes sure only the newest
 * reply is applied. Each grouped list is rebuilt whole from a single reply. Row buttons hand their
 * item and positions to separate click classes, which can call back into the popup and dialog
 * methods here. onResume reloads the paged list when the shared App.isHaveModify flag is set.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.ShopServiceReleaseEntity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_regional_position.*
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * Implements OnRefreshListener so a pull on refreshLayoutArea calls onRefresh, the same method
 * used for the first load and for the reload after a change made elsewhere.
 */
class RegionalPositionFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last page requested for the paged list. It is 0 before any request, so the increment in
     * getData asks for page 1, and onRefresh sets it back to 0.
     */
    private var pageNo: Int = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    /**
     * Fetched once when the view is built. A value above zero sends a top tap straight to the
     * confirm dialog; otherwise it only tells that none are left today.
     */
    internal var topCount: Int = 0
    /**
     * Created on first access through the RegionalPositionViewModelShop initializer; every request
     * this fragment makes, paged or grouped, goes through it.
     */
    val viewModelShop: ShopManagerViewModel by lazy(RegionalPositionViewModelShop)
    /**
     * Built the first time initRecycleView reads it and kept in a fragment field, so the same
     * adapter is attached to each RecyclerView the fragment's view creates.
     */
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_regional_position, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first, so the tab listeners and the topCount request are in place before
        // initRecycleView starts the first loads. Both use the synthetic view references, which
        // resolve only once onCreateView has returned a view.
        initView()
        initRecycleView()
    }


    /**
     * Makes the three tab buttons act as a radio group. The tapped button turns white on red, the
     * other two go back to textColorTwo on a translate background, and exactly one of the swipe
     * layout, the service list or the business list stays visible. A tab switch reloads nothing,
     * so each list keeps what it last fetched.
     */
    private fun initView() {
        tv_my_release.setOnClickListener {
            tv_my_release.setTextColor(resources.getColor(R.color.white))
            tv_my_release.setBackgroundColor(resources.getColor(R.color.red))
            tv_service_release.setTextColor(resources.getColor(R.color.textColorTwo))
            tv_service_release.setBackgroundColor(resources.getColor(R.color.translate))
            tv_business_release.setTextColor(resources.getColor(R.color.textColorTwo))
            tv_business_release.setBackgroundColor(resources.getColor(R.color.translate))
            refreshLayoutArea.visibility = View.VISIBLE
            el_service_release.visibility = View.GONE
            el_business_release.visibility = View.GONE
        }
        tv_service_release.setOnClickListener {
            tv_my_release.setTextColor(resources.getColor(R.color.textColorTwo))
            tv_my_release.setBackgroundColor(resources.getColor(R.color.translate))
            tv_service_release.setTextColor(resources.getColor(R.color.white))
            tv_service_release.setBackgroundColor(resources.getColor(R.color.red))
            tv_business_release.setTextColor(resources.getColor(R.color.textColorTwo))
            tv_business_release.setBackgroundColor(resources.getColor(R.color.translate))
            refreshLayoutArea.visibility = View.GONE
            el_service_release.visibility = View.VISIBLE
            el_business_release.visibility = View.GONE
        }
        tv_business_release.setOnClickListener {
            tv_my_release.setTextColor(resources.getColor(R.color.textColorTwo))
            tv_my_release.setBackgroundColor(resources.getColor(R.color.translate))
            tv_service_release.setTextColor(resources.getColor(R.color.textColorTwo))
            tv_service_release.setBackgroundColor(resources.getColor(R.color.translate))
            tv_business_release.setTextColor(resources.getColor(R.color.white))
            tv_business_release.setBackgroundColor(resources.getColor(R.color.red))
            refreshLayoutArea.visibility = View.GONE
            el_service_release.visibility = View.GONE
            el_business_release.visibility = View.VISIBLE
        }
        getTopCount()
    }

    internal fun getTopCount() {
        // topCount stays 0 until this returns, so an early tap on a top button finds none left.
        viewModelShop.getTopCount { topCount = it.data }
    }

    /**
     * Sets up the paged list and starts every first load: onRefresh fetches page 1 and initData
     * fetches both grouped lists.
     */
    private fun initRecycleView() {
        refreshLayoutArea.setOnRefreshListener(this)
        recyclerView_area_position.layoutManager = LinearLayoutManager(activity)
        recyclerView_area_position.adapter = adapter
        // The adapter shows this view whenever it has no rows, for example right after onRefresh
        // has cleared it.
        adapter.setEmptyView(View.inflate(activity, R.layout.empty_data_layout, null));
        // Reaching the end of the list asks for the next page; getData raises pageNo itself, so
        // the listener passes nothing.
        adapter.loadMoreModule?.setOnLoadMoreListener { getData() }
        // Load-more is switched off when the rows don't fill the screen, so a short first page
        // doesn't set off another request straight away.
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()
        initData()
    }

    /**
     * setGroupIndicator(null) drops the built-in expand arrow, because each group header draws its
     * own arrow in iv_show. The -1 passed to both loads means no group is expanded again once the
     * data arrives.
     */
    private fun initData() {
        el_service_release.setGroupIndicator(null)
        el_business_release.setGroupIndicator(null)
        getServiceRelease(-1)
        getBusinessRelease(-1)
    }

    /**
     * groupPosition travels inside the ServiceReleaseCallback, so the reply handler knows which
     * group the user was working in. The first load from initData passes -1.
     */
    internal fun getServiceRelease(groupPosition: Int) {
        viewModelShop.getAreaListServicePosition(1, ServiceReleaseCallback(this, groupPosition))
    }

    internal fun getBusinessRelease(groupPosition: Int) {
        // Each reply replaces the adapter, which collapses every group. The group the user acted
        // in (for example 2) is then expanded again, while -1 skips that step.
        viewModelShop.getAreaListCompanyPosition(1) {
            val mAdapter = SubmitCompanyTaskAdapter(it.data.list)
            el_business_release.setAdapter(mAdapter)
            if (groupPosition > -1) {
                el_business_release.expandGroup(groupPosition)
            }
        }
    }

    /**
     * Restarts the paged list from page 1. It runs on a swipe, from initRecycleView and from
     * onResume.
     */
    override fun onRefresh() {
        // The spinner is turned off at once. The view guard skips this when there is no view, and
        // the synthetic lookup then gives null.
        view?.let {
            refreshLayoutArea?.isRefreshing = false
        }
        // Load-more stays off while the rows are cleared and page 1 is in flight, so the emptied
        // list can't ask for more before page 1 arrives. stopRefresh switches it back on.
        adapter?.loadMoreModule?.isEnableLoadMore = false
        adapter?.setNewInstance(null)
        pageNo = 0
        getData()
    }

    /**
     * Asks for the page after pageNo and stamps the call with a new request number, which the
     * reply is checked against before it is used.
     */
    private fun getData() {
        pageNo++
        val request = ++requests
        viewModelShop.getShopAreaPositionList(pageNo) {
            // A reply overtaken by a refresh is for another page.
            if (request != requests) return@getShopAreaPositionList
            // stopRefresh runs before the last-page check, so on the last page its
            // loadMoreComplete is replaced by loadMoreEnd.
            stopRefresh()
            // pageNo can't have changed since this request was sent, because any later getData
            // would also have raised requests. It is therefore still this reply's page: page 1
            // replaces the rows, and later pages are appended.
            if (pageNo == 1) {
                adapter.setNewInstance(it.data.list.toMutableList())
            } else {
                adapter.addData(it.data.list)
            }
            // When the page just shown is the last one, for example totalPage 3 and pageNo 3,
            // load-more ends. Passing false keeps the end footer visible.
            if (it.data.totalPage == pageNo) {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        }
    }


    /**
     * Called once a page reply is accepted. The layout goes to a StopRefreshRunnable that runs 800
     * ms later on the view's thread. Load-more is switched back on and marked complete, so the
     * next scroll to the end can fetch again.
     */
    private fun stopRefresh() {
        refreshLayoutArea?.let { layout ->
            layout.postDelayed(StopRefreshRunnable(layout), 800)
        }
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.loadMoreComplete()
    }


    /**
     * Binds rows of the paged list, and LoadMoreModule supplies the loadMoreModule used for
     * paging. Every visibility is set on each bind, because rows are reused and would otherwise
     * keep the previous item's state.
     */
    inner class Adapter :
        BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_first_area_work),
        LoadMoreModule {
        val fragment = this@RegionalPositionFragment
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            val tagLl: RecyclerView = holder.getView(R.id.rv_full_work_tag)
            val icon = holder.getView<CircleImageView>(R.id.tv_company_icon)
            val tvTag = holder.getView<TextView>(R.id.tv_work_tag)
            val tag = holder.getView<ImageView>(R.id.part_tag)
            val more = holder.getView<ImageView>(R.id.iv_three_point)
            val status = holder.getView<TextView>(R.id.tv_work_modify)
            val top = holder.getView<TextView>(R.id.tv_work_top)
            val salary = holder.getView<TextView>(R.id.tv_work_salary)
            val tvBottom: View = holder.getView(R.id.rv_3)
            tvBottom.visibility = View.VISIBLE
            loadImage(item.image, icon)
            // Part-time postings show the salary text line and hide the label chips. Other
            // postings show comma-separated labels as chips (for example "a,b" gives two chips) or
            // hide the chip list when there are none.
            if (item.workType == "兼职") {
                tag.setBackgroundResource(R.mipmap.jz_back)
                tvTag.visibility = View.VISIBLE
                tagLl.visibility = View.GONE
            } else {
                tag.setBackgroundResource(R.mipmap.qz_back)
                tvTag.visibility = View.GONE
                if (!item.workLableName.isNullOrBlank()) {
                    tagLl.visibility = View.VISIBLE
                    tagLl.layoutManager = FlexboxLayoutManager(activity)
                    val list = item.workLableName!!.split(",")
                    tagLl.adapter = TagAdapter(list as MutableList<String>)
                } else {
                    tagLl.visibility = View.GONE
                }
            }
            // A faceMethod of 1 shows 面议 (negotiable) in place of monthlySalary.
            if (item.faceMethod == 1) {
                salary.text = "面议"
            } else {
                salary.text = item.monthlySalary
            }
            holder.setText(R.id.tv_work_position, item.workName)
                .setText(R.id.tv_employing_unit, item.title)
                .setText(R.id.tv_work_area, item.workAddress)
                .setText(R.id.tv_company_name, item.companyName)
                .setText(R.id.release_time, item.createTime + "发布")
                .setText(R.id.tv_work_tag, item.salaryMethod + "  |  " + item.prescription)
            // Each click class receives this adapter and the row's item, so it acts on that item
            // even after the row view is reused for another one.
            holder.itemView.setOnClickListener(RegionalPositionAdapterOpenDetail(this, item))
            status.setOnClickListener(RegionalPositionAdapterRelease(this, item))
            more.setOnClickListener(RegionalPositionAdapterThreePoint(this, item, more))
            // Status "2" marks a posting that is taken down (the grouped lists offer 上架, put up,
            // for it), so its top button is hidden.
            if (item.status == "2") {
                top.visibility = View.GONE
            } else {
                top.visibility = View.VISIBLE
            }
            // A top value of "1" means the posting is already topped and shows a grey 已置顶;
            // anything else shows a red 置顶. The listener is set in both cases.
            if (item.top == "1") {
                top.text = "已置顶"
                top.setTextColor(resources.getColor(R.color.textColor))
            } else {
                top.text = "置顶"
                top.setTextColor(resources.getColor(R.color.red))
            }
            top.setOnClickListener(RegionalPositionAdapterTop(this, item))
        }

    }

    /**
     * Popup menu anchored below the three-dot button: take down / put up, delete and refresh of
     * the position with this id.
     */
    fun threePointShow(
        id: Int,
        threePoint: ImageView,
        status: String
    ) {
        // The menu opens below the button, centred on it, over a clear background.
        // ThreePointShowListener receives this fragment, the status and the id whenever the menu
        // shows or hides.
        AnyLayer.popup(threePoint)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.dialog_three_point)
            .backgroundColorRes(R.color.translate)
            .contentAnimator(TopAnimatorCreator())
            .onVisibleChangeListener(ThreePointShowListener(this, status, id))
            .show()
    }

    /**
     * Confirms an operation on the position with this id (type: 1 put up, 2 take down, 3 delete,
     * 5 top); whichRole picks the list reloaded after it (1 service, 2 company, 3 paged) and
     * position the group expanded again.
     */
    fun friendPrompt(id: Int, type: Int, position: Int, whichRole: Int) {
        // Centred over the dialog_bg dim. FriendPromptListener receives every argument unchanged,
        // so the confirm step has the id, the operation, the list to reload and the group to
        // reopen.
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(RegionalPositionFriendPromptAnimator())
            .onVisibleChangeListener(FriendPromptListener(this, type, id, whichRole, position))
            .show()
    }

    /**
     * The paid refresh prompt: currentCoin promotion coins against the needCoin a refresh costs.
     */
    fun positionRefreshDialog(currentCoin: Int, needCoin: Int) {
        // RefreshDialogListener gets only the two coin counts; this dialog takes no position id.
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_refresh_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(BottomAnimatorCreator())
            .onVisibleChangeListener(RefreshDialogListener(currentCoin, needCoin))
            .show()
    }

    override fun onResume() {
        super.onResume()
        // App.isHaveModify is a process-wide flag. It is cleared after one refresh, so later
        // returns don't reload again. Only the paged list reloads here; the grouped lists keep
        // their data.
        if (App.isHaveModify) {
            onRefresh()
            App.isHaveModify = false
        }
    }

    /**
     * A flat adapter in which each title row holds a nested flex list seeded with the single fixed
     * entry 500-999人. The row's iv_show button is given that nested list through
     * RegionalPositionFirstLevelExpand.
     */
    inner class FirstLevelAdapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_first_position_title, list.toMutableList()),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {
            val recyclerView = holder.getView<RecyclerView>(R.id.rv_second)
            // A new layout manager and adapter are created on every bind, so a reused row never
            // keeps another row's nested list.
            recyclerView.layoutManager = FlexboxLayoutManager(activity)
            recyclerView.adapter =
                SecondLevelAdapter(mutableListOf("500-999人"))

            holder.getView<ImageView>(R.id.iv_show)
                .setOnClickListener(RegionalPositionFirstLevelExpand(recyclerView))
        }
    }

    /**
     * Tapping a row opens its detail (type 2); tapping the interview text opens the interview list,
     * as it does on the grouped lists' rows.
     */
    inner class SecondLevelAdapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_second_position_title, list.toMutableList()),
        LoadMoreModule {
        val fragment = this@RegionalPositionFragment
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<TextView>(R.id.tv_have_interview)
                .setOnClickListener(RegionalPositionSecondLevelInterview(fragment))
            holder.itemView.setOnClickListener(RegionalPositionSecondLevelDetail(this))
        }
    }

    /**
     * Expandable adapter for the service tab: each ShopServiceReleaseEntity is a group header, and
     * its postReleaseList holds the child rows. A null list gives zero groups, so the list never
     * asks for a group and the !! lookups are reached only when a list is present. Group and child
     * ids are simply their positions.
     */
    inner class SubmitTaskAdapter(val groups: List<ShopServiceReleaseEntity>?) :
        BaseExpandableListAdapter() {
        val fragment = this@RegionalPositionFragment
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var inflate: View
            val holder: GroupViewHolder
            // Views are reused through the tag. A new row is inflated once and its holder stored
            // on it, while a reused row gets its holder back, so findViewById runs only when a row
            // is inflated.
            if (convertView == null) {
                inflate = View.inflate(
                    activity,
                    R.layout.item_first_position_title, null
                )
                holder = GroupViewHolder(inflate)
                inflate.setTag(holder)
            } else {
                inflate = convertView
                holder = inflate.tag as GroupViewHolder
            }
            // Shows icon_jiantou_xia when expanded and icon_jiantou_shang when collapsed. It is
            // set on every bind because the built-in indicator is turned off.
            if (isExpanded) {

                holder.iv_show.setImageResource(R.mipmap.icon_jiantou_xia)
            } else {
                holder.iv_show.setImageResource(R.mipmap.icon_jiantou_shang)
            }
            holder.tv_release_name.text = groups!![groupPosition].name
            holder.tv_all_position.text = groups!![groupPosition].havePublish.toString()
            holder.tv_finding_position.text = groups!![groupPosition].posting.toString()
            loadImage(groups!![groupPosition].imageHead, holder.civ_release_icon)
            return inflate
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var inflate: View
            val holder: ChildViewHolder
            if (convertView == null) {
                inflate = View.inflate(
                    activity,
                    R.layout.item_second_position_title, null
                )
                holder = ChildViewHolder(inflate)
                inflate.setTag(holder)
            } else {
                inflate = convertView
                holder = inflate.tag as ChildViewHolder
            }
            // Part-time shows the text line and hides the chips; every other type shows the chip
            // list, hidden again below when there are no labels.
            if (groups!![groupPosition].postReleaseList[childPosition].workType == "兼职") {
                holder.part_tag.setBackgroundResource(R.mipmap.jz_back)
                holder.tv_work_tag.visibility = View.VISIBLE
                holder.rv_full_work_tag.visibility = View.GONE
            } else {
                holder.part_tag.setBackgroundResource(R.mipmap.qz_back)
                holder.tv_work_tag.visibility = View.GONE
                holder.rv_full_work_tag.visibility = View.VISIBLE
            }
            loadImage(groups!![groupPosition].postReleaseList[childPosition].image, holder.tv_company_icon)
            holder.tv_work_position.text =
                groups!![groupPosition].postReleaseList[childPosition].workName
            if (groups!![groupPosition].postReleaseList[childPosition].faceMethod == 1) {
                holder.tv_work_salary.text = "面议"
            } else {
                holder.tv_work_salary.text =
                    groups!![groupPosition].postReleaseList[childPosition].monthlySalary
            }
            holder.tv_employing_unit.text =
                groups!![groupPosition].postReleaseList[childPosition].title
            holder.tv_work_area.text =
                groups!![groupPosition].postReleaseList[childPosition].workAddress
            holder.tv_company_name.text =
                groups!![groupPosition].postReleaseList[childPosition].companyName
            // Shows createTime followed by " 发布" (published); the paged list appends 发布 with no
            // space.
            holder.tv_release_time_one.text =
                groups!![groupPosition].postReleaseList[childPosition].createTime + " 发布"
            // Reads 已邀面试 + invitedCount + 人, so an invitedCount of 3 gives 已邀面试3人 (three invited
            // to interview).
            holder.tv_have_interview.text =
                "已邀面试" + groups!![groupPosition].postReleaseList[childPosition].invitedCount + "人"
            holder.tv_work_tag.text =
                groups!![groupPosition].postReleaseList[childPosition].salaryMethod + "  |  " + groups!![groupPosition].postReleaseList[childPosition].prescription
            // The layout manager is set on every bind, but chips are built only when workLableName
            // isn't blank. A blank value hides the chip list even for types whose branch above
            // made it visible.
            holder.rv_full_work_tag.layoutManager = FlexboxLayoutManager(activity)
            if (!groups!![groupPosition].postReleaseList[childPosition].workLableName.isNullOrBlank()) {
                val list =
                    groups!![groupPosition].postReleaseList[childPosition].workLableName!!.split(",")
                holder.rv_full_work_tag.adapter = TagAdapter(list as MutableList<String>)
            } else {
                holder.rv_full_work_tag.visibility = View.GONE
            }

            // The delete, top, status and detail clicks each receive this adapter together with
            // groupPosition and childPosition.
            holder.tv_work_delete.setOnClickListener(RegionalPositionTaskPromptType3(this, groupPosition, childPosition))
            holder.tv_work_top.setOnClickListener(RegionalPositionTaskPromptType5(this, groupPosition, childPosition))
            // Status "1" is live and offers 下架 (take down); "2" is down and offers 上架 (put up).
            // Any other value leaves the text as the layout or the reused row had it.
            if (groups!![groupPosition].postReleaseList[childPosition].status == "1") {
                holder.tv_work_down.text = "下架"
            } else if (groups!![groupPosition].postReleaseList[childPosition].status == "2") {
                holder.tv_work_down.text = "上架"
            }
            holder.tv_work_down.setOnClickListener(RegionalPositionTaskStatusPrompt(this, groupPosition, childPosition))
            holder.ll_child_first.setOnClickListener(RegionalPositionTaskDetail(this, groupPosition, childPosition))
            holder.tv_have_interview.setOnClickListener(RegionalPositionSecondLevelInterview(fragment))
            return inflate
        }

        override fun getGroup(groupPosition: Int): Any {
            return groups!![groupPosition]
        }

        /**
         * Called only for groups below getGroupCount, so groups is non-null here.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return groups!![groupPosition].postReleaseList.size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return groups!![groupPosition].postReleaseList[childPosition]
        }

        override fun getGroupCount(): Int {
            return groups?.size ?: 0
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        /**
         * Looks up the header views once per inflated row; the view passed in is always the
         * freshly inflated layout.
         */
        inner class GroupViewHolder(view: View?) {
            val iv_show: ImageView = view!!.findViewById(R.id.iv_show)
            val civ_release_icon: ImageView = view!!.findViewById(R.id.civ_release_icon)
            val tv_release_name: TextView = view!!.findViewById(R.id.tv_release_name)
            val tv_all_position: TextView = view!!.findViewById(R.id.tv_all_position)
            val tv_finding_position: TextView = view!!.findViewById(R.id.tv_finding_position)
        }

        /**
         * Looks up the child row views once per inflated row, so rebinding a reused row skips the
         * lookups.
         */
        inner class ChildViewHolder(view: View?) {
            val part_tag: ImageView = view!!.findViewById(R.id.part_tag)
            val rv_full_work_tag: RecyclerView = view!!.findViewById(R.id.rv_full_work_tag)
            val tv_company_icon: CircleImageView = view!!.findViewById(R.id.tv_company_icon)
            val tv_work_position: TextView = view!!.findViewById(R.id.tv_work_position)
            val tv_work_salary: TextView = view!!.findViewById(R.id.tv_work_salary)
            val tv_employing_unit: TextView = view!!.findViewById(R.id.tv_employing_unit)
            val tv_work_area: TextView = view!!.findViewById(R.id.tv_work_area)
            val tv_work_tag: TextView = view!!.findViewById(R.id.tv_work_tag)
            val tv_company_name: TextView = view!!.findViewById(R.id.tv_company_name)
            val tv_release_time_one: TextView = view!!.findViewById(R.id.tv_release_time_one)
            val tv_have_interview: TextView = view!!.findViewById(R.id.tv_have_interview)
            val tv_work_delete: ShapeTextView = view!!.findViewById(R.id.tv_work_delete)
            val tv_work_down: ShapeTextView = view!!.findViewById(R.id.tv_work_down)
            val tv_work_top: ShapeTextView = view!!.findViewById(R.id.tv_work_top)
            val ll_child_first: LinearLayout = view!!.findViewById(R.id.ll_child_first)
        }
    }


    /**
     * Same structure as SubmitTaskAdapter but for the business tab: groups are CompanyEntity items
     * and their children come from postReleases. Company rows offer a status change, detail and
     * interviews, while delete and top are hidden.
     */
    inner class SubmitCompanyTaskAdapter(val groups: List<CompanyEntity>?) :
        BaseExpandableListAdapter() {
        val fragment = this@RegionalPositionFragment
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var inflate: View
            val holder: GroupViewHolder
            if (convertView == null) {
                inflate = View.inflate(
                    activity,
                    R.layout.item_first_position_title, null
                )
                holder = GroupViewHolder(inflate)
                inflate.setTag(holder)
            } else {
                inflate = convertView
                holder = inflate.tag as GroupViewHolder
            }
            if (isExpanded) {

                holder.iv_show.setImageResource(R.mipmap.icon_jiantou_xia)
            } else {
                holder.iv_show.setImageResource(R.mipmap.icon_jiantou_shang)
            }
            // The header shows companyName, with going in the field where the service tab shows
            // posting, and image1 as the icon.
            holder.tv_release_name.text = groups!![groupPosition].companyName
            holder.tv_all_position.text = groups!![groupPosition].havePublish.toString()
            holder.tv_finding_position.text = groups!![groupPosition].going.toString()
            loadImage(groups!![groupPosition].image1, holder.civ_release_icon)
            return inflate
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var inflate: View
            val holder: ChildViewHolder
            if (convertView == null) {
                inflate = View.inflate(
                    activity,
                    R.layout.item_second_position_title, null
                )
                holder = ChildViewHolder(inflate)
                inflate.setTag(holder)
            } else {
                inflate = convertView
                holder = inflate.tag as ChildViewHolder
            }
            if (groups!![groupPosition].postReleases[childPosition].workType == "兼职") {
                holder.part_tag.setBackgroundResource(R.mipmap.jz_back)
                holder.tv_work_tag.visibility = View.VISIBLE
                holder.rv_full_work_tag.visibility = View.GONE
            } else {
                holder.part_tag.setBackgroundResource(R.mipmap.qz_back)
                holder.tv_work_tag.visibility = View.GONE
                holder.rv_full_work_tag.visibility = View.VISIBLE
            }
            loadImage(groups!![groupPosition].postReleases[childPosition].image, holder.tv_company_icon)
            holder.tv_work_position.text =
                groups!![groupPosition].postReleases[childPosition].workName
            if (groups!![groupPosition].postReleases[childPosition].faceMethod == 1) {
                holder.tv_work_salary.text = "面议"
            } else {
                holder.tv_work_salary.text =
                    groups!![groupPosition].postReleases[childPosition].monthlySalary
            }
            holder.tv_employing_unit.text =
                groups!![groupPosition].postReleases[childPosition].title
            holder.tv_work_area.text =
                groups!![groupPosition].postReleases[childPosition].workAddress
            holder.tv_company_name.text =
                groups!![groupPosition].postReleases[childPosition].companyName
            holder.tv_release_time_one.text =
                groups!![groupPosition].postReleases[childPosition].createTime + " 发布"
            holder.tv_have_interview.text =
                "已邀面试" + groups!![groupPosition].postReleases[childPosition].invitedCount + "人"
            holder.tv_work_tag.text =
                groups!![groupPosition].postReleases[childPosition].salaryMethod + "  |  " + groups!![groupPosition].postReleases[childPosition].prescription
            // Unlike the service adapter, this one sets the layout manager only when there are
            // labels to show.
            if (!groups!![groupPosition].postReleases[childPosition].workLableName.isNullOrBlank()) {
                holder.rv_full_work_tag.layoutManager = FlexboxLayoutManager(activity)
                val list =
                    groups!![groupPosition].postReleases[childPosition].workLableName!!.split(",")
                holder.rv_full_work_tag.adapter = TagAdapter(list as MutableList<String>)
            } else {
                holder.rv_full_work_tag.visibility = View.GONE
            }

            // Delete and top are hidden on company rows. Their listeners are still set, but a GONE
            // view receives no taps.
            holder.tv_work_delete.visibility = View.GONE
            holder.tv_work_delete.setOnClickListener(RegionalPositionCompanyPromptType3(this, groupPosition, childPosition))
            holder.tv_work_top.visibility = View.GONE
            holder.tv_work_top.setOnClickListener(RegionalPositionCompanyPromptType5(this, groupPosition, childPosition))
            // Same status mapping as the service rows: "1" offers 下架 and "2" offers 上架.
            if (groups!![groupPosition].postReleases[childPosition].status == "1") {
                holder.tv_work_down.text = "下架"
            } else if (groups!![groupPosition].postReleases[childPosition].status == "2") {
                holder.tv_work_down.text = "上架"
            }
            holder.tv_work_down.setOnClickListener(RegionalPositionCompanyStatusPrompt(this, groupPosition, childPosition))
            holder.ll_child_first.setOnClickListener(RegionalPositionCompanyDetail(this, groupPosition, childPosition))
            holder.tv_have_interview.setOnClickListener(RegionalPositionSecondLevelInterview(fragment))
            return inflate
        }

        override fun getGroup(groupPosition: Int): Any {
            return groups!![groupPosition]
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return groups!![groupPosition].postReleases.size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return groups!![groupPosition].postReleases[childPosition]
        }

        override fun getGroupCount(): Int {
            return groups?.size ?: 0
        }

        /**
         * Ids are positions; getBusinessRelease builds a new adapter for each reply, so ids are
         * only ever compared within one data set.
         */
        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        inner class GroupViewHolder(view: View?) {
            val iv_show: ImageView = view!!.findViewById(R.id.iv_show)
            val civ_release_icon: ImageView = view!!.findViewById(R.id.civ_release_icon)
            val tv_release_name: TextView = view!!.findViewById(R.id.tv_release_name)
            val tv_all_position: TextView = view!!.findViewById(R.id.tv_all_position)
            val tv_finding_position: TextView = view!!.findViewById(R.id.tv_finding_position)
        }

        /**
         * Same lookups as the service child holder, because both adapters inflate
         * item_second_position_title.
         */
        inner class ChildViewHolder(view: View?) {
            val part_tag: ImageView = view!!.findViewById(R.id.part_tag)
            val rv_full_work_tag: RecyclerView = view!!.findViewById(R.id.rv_full_work_tag)
            val tv_company_icon: CircleImageView = view!!.findViewById(R.id.tv_company_icon)
            val tv_work_position: TextView = view!!.findViewById(R.id.tv_work_position)
            val tv_work_salary: TextView = view!!.findViewById(R.id.tv_work_salary)
            val tv_employing_unit: TextView = view!!.findViewById(R.id.tv_employing_unit)
            val tv_work_area: TextView = view!!.findViewById(R.id.tv_work_area)
            val tv_work_tag: TextView = view!!.findViewById(R.id.tv_work_tag)
            val tv_company_name: TextView = view!!.findViewById(R.id.tv_company_name)
            val tv_release_time_one: TextView = view!!.findViewById(R.id.tv_release_time_one)
            val tv_have_interview: TextView = view!!.findViewById(R.id.tv_have_interview)
            val tv_work_delete: ShapeTextView = view!!.findViewById(R.id.tv_work_delete)
            val tv_work_down: ShapeTextView = view!!.findViewById(R.id.tv_work_down)
            val tv_work_top: ShapeTextView = view!!.findViewById(R.id.tv_work_top)
            val ll_child_first: LinearLayout = view!!.findViewById(R.id.ll_child_first)
        }
    }
}
