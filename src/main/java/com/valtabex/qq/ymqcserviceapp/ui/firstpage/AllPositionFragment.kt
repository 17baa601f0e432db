/*
 * Shows a paged list of job positions that the user narrows by area, industry, work type and sort
 * order, and opens a position's detail screen on tap. The filter values live in fragment fields.
 * The checkbox bar, the popup list and EventBus messages each change those fields and then call
 * onRefresh, which clears the list, resets pageNo and calls getData. getData asks
 * ShopManagerViewModel for the next page and, in its callback, either replaces or appends the
 * adapter data. Both row adapters read the fragment's current type and selected indices while
 * binding.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.closeFilterDialog
import com.valtabex.qq.ymqcserviceapp.utils.showPCADialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_selection_recommend.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AllPositionFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built on first access by calling the factory's create directly; every page request goes
     * through it.
     */
    private val viewModelShop: ShopManagerViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }
    private val adapter: Adapter by lazy { Adapter() }

    /**
     * Assigned only in initPopup. The unchecked branches of cbPositionType and cbFilter call
     * dismiss on it, so they rely on the box having been checked, and the popup built, before.
     */
    private lateinit var anyLayer: Layer
    /**
     * Says which choice the popup list serves: 1 for work type from cbPositionType, 2 for sort
     * order from cbFilter. onShow, the item click and PopupAdapter all branch on it.
     */
    internal var type = 0
    /**
     * Rows for the popup. onShow replaces this list each time the popup opens, so the initial
     * entries are never the ones shown.
     */
    internal var typeList = mutableListOf("不限", "长期", "短期")

    /**
     * Passed to showPCADialog to say which filter opened it: 1 for area, 2 for industry.
     */
    private var type1 = 0
    private var searchArea = "全国"
    /**
     * These accessors only store or return a value. A change reaches the server at the next
     * onRefresh or load-more, because getData reads the fields at call time.
     */
    fun getSearchArea(): String {
        return searchArea
    }

    fun setSearchArea(searchArea: String) {
        this.searchArea = searchArea
    }

    private var publisher = ""
    fun getPublisher(): String {
        return publisher
    }

    fun setPublisher(publisher: String) {
        this.publisher = publisher
    }

    private var hangyeType = 0
    fun getHangyeType(): Int {
        return hangyeType
    }

    fun setHangyeType(hangyeType: Int) {
        this.hangyeType = hangyeType
    }

    private var hangyeTypeParent = 0
    fun getHangyeTypeParent(): Int {
        return hangyeTypeParent
    }

    fun setHangyeTypeParent(hangyeTypeParent: Int) {
        this.hangyeTypeParent = hangyeTypeParent
    }

    private var workType = ""
    fun getWorkType(): String {
        return workType
    }

    fun setWorkType(workType: String) {
        this.workType = workType
    }

    private var sorted = 0
    fun getSorted(): Int {
        return sorted
    }

    fun setSorted(sorted: Int) {
        this.sorted = sorted
    }

    /**
     * Holds the page last requested. onRefresh sets it to 0, so getData's increment makes the
     * first request page 1.
     */
    private var pageNo = 0
    fun getPageNo(): Int {
        return pageNo
    }

    fun setPageNo(pageNo: Int) {
        this.pageNo = pageNo
    }

    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_selection_recommend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the list and starts the first load through onRefresh before the filter listeners
        // are attached.
        initRecycleView()
        registerEvent()

        // Bold text marks the open filter. The dialog gets all four boxes and llTop as its anchor.
        cbWorkArea.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                type1 = 1
                cbWorkArea.paint.isFakeBoldText = true
                activity?.showPCADialog(
                    activity!!,
                    llTop,
                    cbWorkArea,
                    cbIndustryClassify,
                    cbPositionType,
                    cbFilter,
                    type1
                )
            } else {
                closeFilterDialog()
            }
        }

        cbIndustryClassify.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                type1 = 2
                cbIndustryClassify.paint.isFakeBoldText = true
                activity?.showPCADialog(
                    activity!!,
                    llTop,
                    cbWorkArea,
                    cbIndustryClassify,
                    cbPositionType,
                    cbFilter,
                    type1
                )
            } else {
                closeFilterDialog()
            }
        }

        // Checking builds and shows a new popup each time; unchecking dismisses the last one
        // built.
        cbPositionType.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                type = 1
                cbPositionType.paint.isFakeBoldText = true
                initPopup()
            } else {
                anyLayer.dismiss()
            }
        }

        cbFilter.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                type = 2
                cbFilter.paint.isFakeBoldText = true
                initPopup()
            } else {
                anyLayer.dismiss()
            }
        }
    }

    /**
     * 初始化下拉刷新控件
     */
    private fun initRecycleView() {
        refreshLayoutCommon.setOnRefreshListener(this)
        recyclerView_first.layoutManager = LinearLayoutManager(activity)
        recyclerView_first.adapter = adapter
        // Shown while the adapter holds no rows, including right after onRefresh clears them.
        adapter.setEmptyView(View.inflate(activity, R.layout.empty_data_layout, null))
        // Reaching the end of the list requests the next page with the current filters.
        adapter.loadMoreModule?.setOnLoadMoreListener { getData() }
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()
    }

    /**
     *  重新刷新获取数据
     */
    override fun onRefresh() {
        refreshLayoutCommon?.isRefreshing = true
        // Load-more stays off during a refresh, so a scroll cannot request page 2 before page 1
        // arrives. stopRefresh turns it back on.
        adapter.loadMoreModule?.isEnableLoadMore = false
        // Clears the rows at once, so results for the old filter are not shown while page 1 loads.
        adapter.setNewInstance(null)
        pageNo = 0
        getData()
    }

    private fun getData() {
        pageNo++
        val request = ++requests
        viewModelShop.getShopAllPosition(
            searchArea,
            publisher,
            hangyeType,
            hangyeTypeParent,
            workType,
            sorted,
            pageNo
        ) {
            // A reply overtaken by a refresh or a new filter is for another query or page.
            if (request != requests) return@getShopAllPosition
            stopRefresh()
            // pageNo here is this reply's page, because any later getData call would have made
            // this reply stale.
            if (pageNo == 1) {
                adapter.setNewInstance(it.data.list.toMutableList())
            } else {
                adapter.addData(it.data.list)
            }
            // Example: with totalPage 3, load-more stops once page 3 is appended. The two values
            // are compared for equality only.
            if (it.data.totalPage == pageNo) {
                adapter.loadMoreModule?.loadMoreEnd()
            }
        }
    }

    /**
     * 停止刷新
     */
    private fun stopRefresh() {
        // The spinner is cleared 800 ms later rather than at once; the safe call skips this when
        // the layout view is null.
        refreshLayoutCommon?.let { it.postDelayed({ it.isRefreshing = false }, 800) }
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }

    private fun initPopup() {
        // Anchored below llTop and clipped inside it. Both popups use the same
        // pop_select_condition layout.
        AnyLayer.popup(llTop)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.pop_select_condition)
            .backgroundColorRes(R.color.dialog_bg)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createTopInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createTopOutAnim(target)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                // Closing the popup by any route unchecks both boxes and removes their bold text,
                // so the bar shows no open filter afterwards.
                override fun onDismiss(layer: Layer) {
                    cbPositionType.isChecked =false
                    cbFilter.isChecked =false
                    cbPositionType.paint.isFakeBoldText = false
                    cbFilter.paint.isFakeBoldText = false
                }

                // Runs on every show, so the rows follow the current type.
                override fun onShow(layer: Layer) {
                    if (type == 1) {
                        typeList = mutableListOf("不限", "全职", "兼职")
                    } else {
                        typeList = mutableListOf("综合排序", "最新发布", "佣金从多到少")
                    }

                    layer.getView<RecyclerView>(R.id.rv_select).run {
                        layoutManager = LinearLayoutManager(activity)
                        val myAdapter = PopupAdapter(typeList)
                        adapter = myAdapter
                        myAdapter.setOnItemClickListener { _, _, position ->
                            if (type == 1) {
                                cbPositionType.text = myAdapter.data[position]
                                // The index is kept so PopupAdapter can mark this row the next
                                // time the popup opens.
                                workTypePosition = position
                                workType = cbPositionType.text.toString()
                                // "不限" is sent as an empty workType.
                                if (workType == "不限") {
                                    workType = ""
                                }
                                onRefresh()
                            } else {
                                cbFilter.text = myAdapter.data[position]
                                comprehensiveRankingPosition = position
                                // Sort codes start at 1: picking "最新发布" at index 1 sends sorted 2.
                                // Until a pick is made, sorted stays 0.
                                sorted = position + 1;
                                onRefresh()
                            }
                            // Dismissing runs onDismiss, which unchecks both boxes.
                            layer.dismiss()
                        }
                    }
                }
            })
            .also {
                anyLayer = it
                it.show()
            }
    }

    /**
     * Binds one position row. Each view whose visibility depends on the item is set in both
     * branches, because holders are reused for other items.
     */
    inner class Adapter :
        BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_first_good_work),
        LoadMoreModule {

        override fun convert(helper: BaseViewHolder, item: PositionListData) {
            val img: CircleImageView = helper.getView(R.id.ivImage)
            val rvTag: RecyclerView = helper.getView(R.id.rv_full_work_tag)
            val tvWorkTag: TextView = helper.getView(R.id.tv_work_tag)
            val tvRewardTag: TextView = helper.getView(R.id.tv_reward_tag)
            val shapeTextView: ShapeTextView = helper.getView(R.id.tv_work_top)
            val tvCommission: TextView = helper.getView(R.id.tvCommission)
            val tvMonthlySalary: TextView = helper.getView(R.id.tvMonthlySalary)

            // Hidden for every item.
            shapeTextView.visibility = View.GONE
            loadImage(item.image, img)
            // 是否兼职
            if (item.workType == "兼职") {
                // For "兼职" rows, the salary text line is shown instead of the label tags.
                tvWorkTag.visibility = View.VISIBLE
                rvTag.visibility = View.GONE
            } else {
                tvWorkTag.visibility = View.GONE
                if (!item.workLableName.isNullOrBlank()) {
                    rvTag.run {
                        visibility = View.VISIBLE
                        layoutManager = FlexboxLayoutManager(activity)
                        // Labels are comma-separated: "a,b" gives two tags, laid out by flexbox.
                        val list = item.workLableName?.split(",") as MutableList<String>
                        adapter = TagAdapter(list)
                    }
                } else {
                    rvTag.visibility = View.GONE
                }
            }
            // 是否入职奖
            if (item.entryLable == 1) {
                // Only entryLable 1 shows the reward, with entryAward after the prefix.
                tvRewardTag.visibility = View.VISIBLE
                tvRewardTag.setText("入职奖：" + item.entryAward)
            } else {
                tvRewardTag.visibility = View.GONE
            }

            helper.setText(R.id.tvWorkName, item.workName)
                .setText(R.id.tvCurriculumVitae, item.title)
                .setText(R.id.tvEnterprise, item.companyName)
                .setText(R.id.tv_work_tag, item.salaryMethod + "  |  " + item.prescription)

            // 佣金
            if (item.commission.isNullOrBlank()) {
                tvCommission.setText("")
            } else {
                // Example: commission "50" with unit "人" gives "佣金 : 50元/人".
                tvCommission.setText("佣金 : " + item.commission + "元/" + item.unit)
            }

            // 面议
            if (item.faceMethod == 1) {
                // faceMethod 1 replaces the monthly salary with "面议".
                tvMonthlySalary.setText("面议")
            } else {
                tvMonthlySalary.setText(item.monthlySalary)
            }

            helper.itemView.setOnClickListener {
                // The detail screen gets type 3 and the item's id as extras.
                activity?.startActivity<WorkDetailActivity>(
                    "type" to 3,
                    "id" to item.id
                )
            }
        }
    }

    /**
     * Copies the list it is given and marks one row in red with a check mark.
     */
    inner class PopupAdapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_condition_select, list.toMutableList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<TextView>(R.id.name).text = item
            // A row is marked when it matches the stored index for the current type. Both indices
            // start at 0, so the first row is marked before any choice.
            if (type == 1) {
                if (workTypePosition == helper.adapterPosition) {
                    helper.getView<TextView>(R.id.name).textColor =
                        this@AllPositionFragment.resources.getColor(R.color.red)
                    helper.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.name).textColor =
                        this@AllPositionFragment.resources.getColor(R.color.textColorTwo)
                    helper.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                }
            } else {
                if (comprehensiveRankingPosition == helper.adapterPosition) {
                    helper.getView<TextView>(R.id.name).textColor =
                        this@AllPositionFragment.resources.getColor(R.color.red)
                    helper.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.name).textColor =
                        this@AllPositionFragment.resources.getColor(R.color.textColorTwo)
                    helper.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                }
            }

        }
    }

    /**
     * Delivered on the main thread. Each handled state sets one filter and reloads from page 1;
     * all other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.COMMENT_SUBMIT -> {
                // The object must be a String "parent,child" of integers: "3,12" sets
                // hangyeTypeParent 3 and hangyeType 12. A non-number makes toInt throw, and fewer
                // than two parts make get(1) throw.
                val str = (event.`object` as String).split(",")
                hangyeTypeParent = str.get(0).toInt()
                hangyeType = str.get(1).toInt()
                onRefresh()
            }
            EventMessage.EventState.VIDEO_PLAY_COMPLETE -> {
                // Uses the same "不限" mapping as the popup choice, but workTypePosition is left
                // unchanged here.
                cbPositionType.text = event.`object` as String
                workType = cbPositionType.text.toString()
                if (workType == "不限") {
                    workType = ""
                }
                onRefresh()
            }
            EventMessage.EventState.QUESTION_SETTING_FONT_SIZE -> {
                // The area is taken as given and replaces the default "全国".
                searchArea = event.`object` as String
                onRefresh()
            }
        }
    }

    /**
     * Index of the chosen sort row, which PopupAdapter reads to mark that row.
     */
    internal var comprehensiveRankingPosition = 0
    /**
     * Index of the chosen work-type row, set from the popup.
     */
    internal var workTypePosition = 0
}
