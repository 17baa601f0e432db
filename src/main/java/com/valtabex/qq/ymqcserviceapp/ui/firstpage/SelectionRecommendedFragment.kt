/*
 * Shows a paged, refreshable list of recommended job positions, which can be filtered by area,
 * industry and work type and re-sorted. Any filter change, whether from the two popups built here
 * or from EventBus messages, updates the query fields and calls onRefresh. onRefresh resets pageNo
 * and calls getData. getData asks ShopManagerViewModel for the next page, and the reply either
 * replaces or extends the adapter's data. The row adapter lets a position be pinned to the top
 * through a confirmation dialog, and a successful pin also triggers onRefresh.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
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
import com.valtabex.qq.ymqcserviceapp.utils.showToast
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

/**
 * 描述：精选推荐
 */
class SelectionRecommendedFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created directly by NewInstanceFactory rather than through a ViewModelStore, so it lives
     * only as long as this fragment object.
     */
    internal val viewModelShop: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    /**
     * Selects which popup list is shown. 1 is the work-type list and 2 is the sort list.
     * PopupAdapter and the popup's onShow both read it, so it must be set before initPopup runs.
     */
    internal var type = 0
    /**
     * Passed to showPCADialog: 1 when the area box opened it, 2 when the industry box did.
     */
    private var type1 = 0
    /**
     * Row index highlighted in the work-type popup; it starts at 0, the "不限" row.
     */
    internal var workTypePosition = 0
    /**
     * Row index highlighted in the sort popup; it is kept in step with sorted, which is always one
     * larger once a row has been picked.
     */
    internal var comprehensiveRankingPosition = 0
    private val adapter: Adapter by lazy { Adapter() }
    /**
     * Assigned only by initPopup, so the uncheck branches below rely on the popup having been
     * opened first.
     */
    private lateinit var anyLayer: Layer
    /**
     * Replaced with the matching three entries each time the popup is shown, so these initial
     * values are never displayed.
     */
    internal var typeList = mutableListOf<String>("不限", "长期", "短期")
    /**
     * Number of the last page requested; 0 means nothing has been requested since the last
     * refresh.
     */
    var pageNo = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    /**
     * Both are taken from a "parent,child" pair of integers received in onMessageEvent.
     */
    var hangyeTypeParent = 0
    var hangyeType = 0
    /**
     * 0 until a sort row is picked; after that it is the row index plus one.
     */
    var sorted = 0
    /**
     * Area sent with every page request, replaced by the QUESTION_SETTING_FONT_SIZE event.
     */
    var searchArea = "全国"
    /**
     * Work-type filter; an empty string stands for "不限" (no restriction) in both places that set
     * it.
     */
    var workType = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_selection_recommend, container, false)
    }

    /**
     * The four checkboxes act as tabs. Checking one opens its dialog or popup and sets the type
     * value that decides its content, and unchecking closes it again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycleView()
        registerEvent()
        // Area and industry share showPCADialog, told apart only by type1.
        cbWorkArea.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                type1 = 1
                cbWorkArea.paint.isFakeBoldText = true
                activity?.showPCADialog(activity!!, llTop, cbWorkArea, cbIndustryClassify, cbPositionType, cbFilter, type1)
            } else {
                closeFilterDialog()
            }
        }
        cbIndustryClassify.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                type1 = 2
                cbIndustryClassify.paint.isFakeBoldText = true
                activity?.showPCADialog(activity!!, llTop, cbWorkArea, cbIndustryClassify, cbPositionType, cbFilter, type1)
            } else {
                closeFilterDialog()
            }
        }
        // Work type and sort share one popup, told apart only by type; unchecking dismisses
        // whichever popup is currently in anyLayer.
        cbPositionType.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                type = 1
                cbPositionType.paint.isFakeBoldText = true
                initPopup()
            } else {
                anyLayer.dismiss()
            }
        }
        cbFilter.setOnCheckedChangeListener { _, isChecked ->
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
     * Uses requireView, so it can only run once the view exists. Its final onRefresh loads the
     * first page.
     */
    private fun initRecycleView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon).setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_first).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_first).adapter = adapter
        adapter.setEmptyView(View.inflate(activity, R.layout.empty_data_layout, null))
        // Each load-more callback fetches the page after pageNo through the same getData path.
        adapter.loadMoreModule?.setOnLoadMoreListener { getData() }
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()
    }

    /**
     * Clears the list and restarts paging from page 1. Every filter change, the pull gesture and a
     * successful pin all come through here.
     */
    override fun onRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)?.isRefreshing = true
        // Load-more is switched off while the list is empty so its listener cannot request page 2
        // before page 1 arrives; stopRefresh switches it back on.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.setNewInstance(null)
        adapter.notifyDataSetChanged()
        // getData increments before requesting, so resetting to 0 makes the next request page 1.
        pageNo = 0
        getData()
    }

    /**
     * The reply callback reads pageNo directly. This is only correct because the check below drops
     * a reply once any later getData call, which is the only thing besides onRefresh that moves
     * pageNo, has run.
     */
    private fun getData() {
        pageNo++
        val request = ++requests
        viewModelShop.getShopSelectedPosition(searchArea, hangyeType, hangyeTypeParent, workType, sorted, pageNo) { entity ->
            // A reply overtaken by a refresh or a new filter is for another query or page.
            if (request != requests) return@getShopSelectedPosition
            stopRefresh()
            // Page 1 replaces the data and later pages are appended. For example, the reply to a
            // second load-more has pageNo 2 and is added after page 1.
            if (pageNo == 1) {
                adapter.setNewInstance(entity.data.list.toMutableList())
            } else {
                adapter.addData(entity.data.list)
            }
            // With totalPage 3, the reply for page 3 ends load-more without the "no more" footer.
            // The check needs exact equality, so it never fires if totalPage is 0.
            if (entity.data.totalPage == pageNo) adapter.loadMoreModule?.loadMoreEnd(false)
        }
    }

    /**
     * 停止刷新
     */
    private fun stopRefresh() {
        // view is read nullably because the reply can arrive after the view is gone. The spinner
        // is hidden 800 ms later rather than at once.
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayoutCommon)?.let { it.postDelayed({ it.isRefreshing = false }, 800) }
        // Re-enables the load-more that onRefresh disabled, then marks the current load as
        // finished.
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }

    /**
     * Binds one position row. Part-time ("兼职") rows show a salary-method line, while other rows
     * show a flexbox of label chips. The row also carries an optional entry award, an optional
     * commission and a pin button.
     */
    inner class Adapter : BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_first_good_work), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            val ivWodeHead = holder.getView<CircleImageView>(R.id.iv_wode_head)
            val recyclerViewFullTag = holder.getView<RecyclerView>(R.id.rv_full_work_tag)
            val tvWorkTag = holder.getView<TextView>(R.id.tv_work_tag)
            val tvWorkMi = holder.getView<TextView>(R.id.tv_work_mi)
            val tvWorkTopping = holder.getView<ShapeTextView>(R.id.tv_work_top)
            val tvWorkCommission = holder.getView<TextView>(R.id.tv_work_commission)
            val tvWorkNum = holder.getView<TextView>(R.id.tv_work_money)
            loadImage(item.image, ivWodeHead)
            // Only the exact string "兼职" counts as part-time; any other value, including null,
            // takes the label-chip branch.
            if (item.workType == "兼职") {
                tvWorkTag.visibility = View.VISIBLE
                recyclerViewFullTag.visibility = View.GONE
            } else {
                tvWorkTag.visibility = View.GONE
                if (!item.workLableName.isNullOrBlank()) {
                    recyclerViewFullTag.visibility = View.VISIBLE
                    recyclerViewFullTag.layoutManager = FlexboxLayoutManager(activity)
                    // Labels arrive as one comma-separated string, so "A,B" becomes two chips. A
                    // fresh FlexboxLayoutManager and TagAdapter are set on every bind because rows
                    // are recycled.
                    val split = item.workLableName!!.split(",")
                    val toMutableList = split as MutableList<String>
                    recyclerViewFullTag.adapter = TagAdapter(toMutableList)
                } else recyclerViewFullTag.visibility = View.GONE
            }
            if (item.entryLable == 1) {
                tvWorkMi.visibility = View.VISIBLE
                tvWorkMi.text = "入职奖：" + item.entryAward
            } else {
                tvWorkMi.visibility = View.GONE
            }
            // tv_work_money is set to monthlySalary here and then overwritten a few lines down,
            // where faceMethod 1 shows "面议" instead.
            holder.setText(R.id.tv_work_name, item.workName)
                    .setText(R.id.tv_list_company_title, item.title)
                    .setText(R.id.tv_work_money, item.monthlySalary)
                    .setText(R.id.tv_company_name, item.companyName)
                    .setText(R.id.tv_work_tag, "${item.salaryMethod ?: ""}  |  ${item.prescription ?: ""} ")
            if (item.commission.isNullOrBlank()) tvWorkCommission.text = ""
            else {
                tvWorkCommission.text = "佣金 : ${item.commission}/${item.unit}"
            }
            if (item.faceMethod == 1) tvWorkNum.text = "面议" else tvWorkNum.text = item.monthlySalary
            holder.itemView.setOnClickListener {
                activity?.startActivity<WorkDetailActivity>("type" to 3, "id" to item.id)
            }
            // top is compared as the string "1". Both branches set text and colour so that a
            // recycled row never keeps another item's state.
            if (item.top == "1") {
                tvWorkTopping.text = "已置顶"
                tvWorkTopping.textColor = resources.getColor(R.color.textColor)
            } else {
                tvWorkTopping.text = "置顶"
                tvWorkTopping.textColor = resources.getColor(R.color.red)
            }
            // An already pinned item only shows a toast; otherwise the confirmation dialog is
            // opened with this item's id.
            tvWorkTopping.setOnClickListener {
                if (item.top == "1") showToast("该职位已置顶。")
                else friendPrompt(item.id)
            }
        }
    }

    /**
     * 筛选框
     */
    inner class PopupAdapter(list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_condition_select, list) {
        /**
         * Checks type first. In the work-type popup the row matching workTypePosition is marked;
         * in any other case the row matching comprehensiveRankingPosition is.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<TextView>(R.id.name).text = item
            when {
                type == 1 -> {
                    if (workTypePosition == holder.adapterPosition) {
                        holder.getView<TextView>(R.id.name).textColor = resources.getColor(R.color.red)
                        holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                    } else {
                        holder.getView<TextView>(R.id.name).textColor = resources.getColor(R.color.textColorTwo)
                        holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                    }
                }
                // Reached only when type is not 1, so it marks the sort popup's selected row.
                comprehensiveRankingPosition == holder.adapterPosition -> {
                    holder.getView<TextView>(R.id.name).textColor = resources.getColor(R.color.red)
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                }
                else -> {
                    holder.getView<TextView>(R.id.name).textColor = resources.getColor(R.color.textColorTwo)
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                }
            }
        }
    }


    /**
     * 打开弹窗
     */
    private fun initPopup() {
        // Builds a new popup anchored below llTop each time it opens, replacing the previous
        // anyLayer. Its content is filled in onShow according to type.
        anyLayer = AnyLayer.popup(llTop)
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
                    override fun onShow(layer: Layer) {
                        // The list is chosen when the popup shows, so it follows whichever
                        // checkbox last set type.
                        if (type == 1) typeList = mutableListOf("不限", "全职", "兼职")
                        else typeList = mutableListOf("综合排序", "最新发布", "佣金从多到少")
                        val rvSelect = layer.getView<RecyclerView>(R.id.rv_select)
                        rvSelect.layoutManager = LinearLayoutManager(activity)
                        val adapter = PopupAdapter(typeList)
                        rvSelect.adapter = adapter
                        // A tap copies the row text into the matching checkbox, stores the chosen
                        // index, updates the query field, reloads from page 1 and closes the
                        // popup.
                        adapter.setOnItemClickListener { _, _, position ->
                            if (type == 1) {
                                requireView().findViewById<CheckBox>(R.id.cbPositionType).text = adapter.data[position]
                                workTypePosition = position
                                workType = requireView().findViewById<CheckBox>(R.id.cbPositionType).text.toString()
                                // The label "不限" is sent as an empty work type; "全职" and "兼职" are
                                // sent as they are.
                                if (workType == "不限") workType = ""
                                onRefresh()
                            } else {
                                requireView().findViewById<CheckBox>(R.id.cbFilter).text = adapter.data[position]
                                comprehensiveRankingPosition = position
                                // Row 0 "综合排序" gives sorted 1 and row 2 "佣金从多到少" gives sorted 3.
                                sorted = position + 1
                                onRefresh()
                            }
                            layer.dismiss()
                        }
                    }

                    // Unchecks and un-bolds both popup checkboxes, whichever of them opened the
                    // popup.
                    override fun onDismiss(layer: Layer) {
                        requireView().findViewById<CheckBox>(R.id.cbPositionType).isChecked = false
                        requireView().findViewById<CheckBox>(R.id.cbFilter).isChecked = false
                        requireView().findViewById<CheckBox>(R.id.cbPositionType).paint.isFakeBoldText = false
                        requireView().findViewById<CheckBox>(R.id.cbFilter).paint.isFakeBoldText = false
                    }
                })
        anyLayer.show()
    }

    /**
     * 提示是否置顶职位
     */
    fun friendPrompt(id: Int) {
        // Asks for confirmation before pinning. Only the confirm button sends the request, and
        // cancel just closes the dialog.
        AnyLayer.dialog(activity)
                .contentView(R.layout.pop_friend_prompt)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View?): Animator {
                        return AnimatorHelper.createBottomInAnim(target)
                    }

                    override fun createOutAnimator(target: View?): Animator {
                        return AnimatorHelper.createBottomOutAnim(target)
                    }
                })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    override fun onShow(layer: Layer) {
                        val confirmBtn = layer.getView<TextView>(R.id.tv_confirm)
                        val cancelBtn = layer.getView<TextView>(R.id.tv_cancel)
                        val tvContent = layer.getView<TextView>(R.id.tv_content)
                        tvContent.text = "您确定要将该职位置顶吗？"
                        confirmBtn.setOnClickListener {
                            layer.dismiss()
                            loading(true)
                            // Sends id with the operation code 5. Only a reply whose code equals
                            // 1000 hides the loading state, shows the success toast and reloads
                            // the list.
                            viewModelShop.operationList(id, 5) {
                                if (it.code == 1000) {
                                    loading(false)
                                    showToast("置顶职位成功！")
                                    onRefresh()
                                }
                            }
                        }
                        cancelBtn.setOnClickListener {
                            layer.dismiss()
                        }
                    }

                    override fun onDismiss(layer: Layer) {
                    }
                }).show()
    }

    /**
     * Receives filter changes from elsewhere in the app on the main thread; each handled state
     * updates one query field and then refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.COMMENT_SUBMIT -> {
                // The payload must be two comma-separated integers. For example, "3,12" sets
                // hangyeTypeParent to 3 and hangyeType to 12.
                val split = (event.`object` as String).split(",")
                hangyeTypeParent = split[0].toInt()
                hangyeType = split[1].toInt()
                onRefresh()
            }

            EventMessage.EventState.VIDEO_PLAY_COMPLETE -> {
                // The payload text becomes the work-type checkbox label and the filter, with "不限"
                // again mapped to an empty string.
                requireView().findViewById<CheckBox>(R.id.cbPositionType).text = event.`object` as String
                workType = requireView().findViewById<CheckBox>(R.id.cbPositionType).text.toString()
                if (workType == "不限") workType = ""
                onRefresh()
            }

            EventMessage.EventState.QUESTION_SETTING_FONT_SIZE -> {
                // The payload string is used as the search area exactly as received.
                searchArea = event.`object` as String
                onRefresh()
            }
        }
    }
}
