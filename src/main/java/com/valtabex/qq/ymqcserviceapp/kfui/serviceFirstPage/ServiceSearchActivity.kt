/*
 * Shows a paged, keyword-searched list of positions with pull-to-refresh and load-more, plus two
 * popups that drop down below the top bar. Setup runs from onCreate into initRecycleView, which
 * starts the first load. Every load goes through onRefresh (clear and restart at page 1) or
 * straight to getData (next page). getData asks the view model for a page, and its callback either
 * replaces or extends the adapter's list. Both popups are stored in the one anyLayer field, and
 * closing either one unchecks both top toggles. businessPosition is shared by the picker's click
 * handler and its adapter's highlighting.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.animation.Animator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_service_search.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/*
    搜索页面
 */
class ServiceSearchActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private val viewModelService: ServiceViewModel by lazy(ServiceViewModelFactory)
    private val adapter: Adapter by lazy { Adapter() }
    /**
     * Sent with every page request. Set only when the search action is pressed, and reset to empty
     * when the field is cleared.
     */
    private var keyWord = ""      //搜索关键词
    /**
     * Page of the most recent request. It is 0 after a refresh, and getData increments it before
     * sending, so the first request asks for page 1.
     */
    private var pageNo = 0        //页码
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    /**
     * Holds whichever popup was built most recently, so opening one replaces the reference to the
     * other. It is assigned only when a toggle is checked.
     */
    private lateinit var anyLayer: Layer    //弹框

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_search)
        setStatusBarDarkMode()
        initRecycleView()
        // Checking the toggle builds and shows a new business popup each time, and unchecking
        // dismisses the current one.
        cb_all_business.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                initPopup()
            } else {
                anyLayer.dismiss()
            }
        }
        search_filter.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                filterDialog()
            } else {
                anyLayer.dismiss()
            }
        }
        // Reacts only to the keyboard's search action and returns true to consume it. Other
        // actions fall through to default handling.
        edt_search_content.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord=edt_search_content.text.toString()
                // The keyword is stored before this check, but a blank one only shows a hint and
                // starts no query.
                if (keyWord.isBlank()) {
                    showToast("请先输入您想搜索的内容！")
                } else {
                    onRefresh()
                }
                true
            } else {
                false
            }
        }
        edt_search_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Clearing the field reloads the list with an empty keyword without pressing search.
            // Non-blank edits do nothing until the search action fires.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().isBlank()) {
                    keyWord=""
                    onRefresh()
                }
            }
        })
        iv_back.setOnClickListener {
            finish()
        }
    }

    private fun initRecycleView() {
        refreshLayout_search.setOnRefreshListener(this)
        recyclerView_search_work.layoutManager = LinearLayoutManager(this)
        recyclerView_search_work.adapter = adapter
        adapter.setEmptyView(
            View.inflate(
                this,
                R.layout.empty_data_layout,
                null
            )
        )//空数据view
        // Load-more fetches the next page, relying on pageNo left over from the previous request.
        adapter.loadMoreModule?.setOnLoadMoreListener { getData() }
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        // First load, made with the empty initial keyword.
        onRefresh()
    }

    /**
     * Also called by the swipe gesture through OnRefreshListener, and by both search paths.
     */
    override fun onRefresh() {
        refreshLayout_search?.isRefreshing = true
        // Load-more stays off while the list is emptied and page 1 is pending. stopRefresh turns
        // it back on when a reply is accepted.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.setNewInstance(null)
        // Resetting to 0 makes getData's increment request page 1, which the callback takes as the
        // signal to replace the list.
        pageNo = 0
        getData()
    }

    private fun getData() {
        // The callback reads this field when the reply arrives, not a captured copy. For the
        // latest request it still matches, because any later getData would also raise requests and
        // cause this reply to be dropped.
        pageNo++
        // A reply that a refresh or search has overtaken is dropped, so it neither replaces nor
        // joins the new list.
        val request = ++requests

        viewModelService.getServiceSearchPost(
            keyWord,
            pageNo
        ) {
            // Example: page 2 is pending as request 2, then a new search sends request 3. When the
            // page-2 reply arrives, 2 != 3, so it is ignored and the refresh spinner is left
            // alone.
            if (request != requests) return@getServiceSearchPost
            stopRefresh()
            // Page 1 replaces the adapter's list with a mutable copy, and later pages are
            // appended.
            if (pageNo == 1) {
                adapter.setNewInstance(it.list.toMutableList())
            } else {
                adapter.addData(it.list)
            }
            // Load-more ends only when the current page exactly equals totalPage.
            // loadMoreEnd(false) keeps the end-of-list footer visible.
            if (it.totalPage == pageNo) {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        }
    }


    //停止刷新
    private fun stopRefresh() {
        // The spinner is hidden 800 ms later rather than at once, and only if the layout view is
        // present.
        refreshLayout_search?.let {
            it.postDelayed({
                it.isRefreshing = false
            }, 800)
        }
        // Re-enables the load-more that onRefresh turned off and marks the current load as
        // finished, so the next scroll to the end can request another page.
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }


    /**
     * 岗位筛选框
     */
    fun filterDialog() {
        // Anchored below ll_search_top, with clipped content, a dimmed background, and slide-in
        // and slide-out animations from the top.
        this.anyLayer = AnyLayer.popup(ll_search_top)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.dialog_service_filter)   //弹框布局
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
                    layer.getView<ShapeTextView>(R.id.stv_again_set)
                    layer.getView<ShapeTextView>(R.id.stv_confirm)
                    layer.getView<ShapeTextView>(R.id.tv_filter_sex_man)
                    layer.getView<ShapeTextView>(R.id.tv_filter_sex_woman)
                }

                // Runs however the popup closes. Unchecking the toggle that was on fires its
                // listener's else branch, which calls dismiss on anyLayer.
                override fun onDismiss(layer: Layer) {
                    cb_all_business.isChecked = false
                    search_filter.isChecked = false
                    cb_all_business.paint.isFakeBoldText = false
                    search_filter.paint.isFakeBoldText = false
                }

            })
        this.anyLayer.show()
    }

    /*
      企业选择弹框
      */
    var businessPosition = 0
    private fun initPopup() {
        this.anyLayer = AnyLayer.popup(ll_search_top)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.pop_select_condition)   //弹框布局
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
                    // A new list and adapter are built every time the popup is shown.
                    val datas: MutableList<String> = mutableListOf(
                        "示例企业一",
                        "示例企业二",
                        "示例企业三",
                        "示例企业四"
                    )
                    val popupAdapter = PopupAdapter(
                        datas
                    )
                    val recyclerView: RecyclerView = layer.getView(R.id.rv_select)
                    recyclerView.layoutManager = LinearLayoutManager(this@ServiceSearchActivity)
                    recyclerView.adapter = popupAdapter
                    // A tap writes the chosen name onto the toggle, stores its index, and closes
                    // the popup. The dismiss listener then unchecks both toggles.
                    popupAdapter.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            cb_all_business.text = popupAdapter.data.get(position)
                            businessPosition = position

                            layer.dismiss()
                        }

                    })
                }

                override fun onDismiss(layer: Layer) {
                    cb_all_business.isChecked = false
                    search_filter.isChecked = false
                    cb_all_business.paint.isFakeBoldText = false
                    search_filter.paint.isFakeBoldText = false
                }
            })
        this.anyLayer.show()
    }

    /*
    岗位的适配器
    */
    inner class Adapter :
        BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_first_good_work),
        LoadMoreModule {
        /**
         * Binds one position row. Each view's visibility is set in both branches because recycled
         * holders keep the state of earlier rows.
         */
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            val circleImageView = holder.getView<CircleImageView>(R.id.iv_first_work)
            val tvJiangJin = holder.getView<TextView>(R.id.tv_worker_work_jiangjin)
            val tvWorkTop = holder.getView<ShapeTextView>(R.id.tv_work_top)
            val tvOfftenWork = holder.getView<TextView>(R.id.tv_work_tag)
            val tvWorkSalary = holder.getView<TextView>(R.id.tv_first_work_monthly_salary)
            val rvTag = holder.getView<RecyclerView>(R.id.rv_full_work_tag)
            // The top badge is always hidden in search results.
            tvWorkTop.visibility = View.GONE
            item.image.loadImage(circleImageView)
            // The entry award line shows only when entryLable is exactly 1.
            if (item.entryLable == 1) {
                tvJiangJin.visibility = View.VISIBLE
                tvJiangJin.text = "入职奖：" + item.entryAward
            } else {
                tvJiangJin.visibility = View.GONE
            }
            // When faceMethod is 1, a fixed label replaces the monthly salary.
            if (item.faceMethod == 1) {
                tvWorkSalary.text = "面议"
            } else {
                tvWorkSalary.text = item.monthlySalary
            }
            // Part-time rows show the tv_work_tag line and hide the tag list. Other rows hide that
            // line and show tags only when workLableName has text.
            if (item.workType == "兼职") {
                tvOfftenWork.visibility = View.VISIBLE
                rvTag.visibility = View.GONE
            } else {
                tvOfftenWork.visibility = View.GONE
                if (item.workLableName.isNullOrBlank()) {
                    rvTag.visibility = View.GONE
                } else {
                    rvTag.visibility = View.VISIBLE
                    rvTag.layoutManager = FlexboxLayoutManager(this@ServiceSearchActivity)
                    // The comma-separated names become one tag each, for example "a,b" gives two
                    // tags. Each bind creates a new layout manager and adapter for the row.
                    var datas: MutableList<String> = item.workLableName?.split(",") as MutableList<String>
                    rvTag.adapter = TagAdapter(
                        datas
                    )
                }
            }
            holder.setText(R.id.tv_first_work_name, item.workName)
                .setText(R.id.tv_worker_work_company_name, item.title)
                .setText(R.id.tv_worker_work_name, item.companyName)
                .setText(R.id.tv_work_tag, "${item.salaryMethod}  |  ${item.prescription} ")
            // Opens the detail screen with type 3 and this item's id.
            holder.itemView.setOnClickListener { _ ->
                startActivity<WorkDetailActivity>("type" to 3, "id" to item.id)
            }
        }
    }

    inner class PopupAdapter(list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_condition_select, list) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<TextView>(R.id.name).setText(item)
            // Highlighting compares businessPosition with the row's adapter position. Because the
            // popup is rebuilt on each show, a new choice appears highlighted the next time it
            // opens.
            if (businessPosition == holder.adapterPosition) {
                holder.getView<TextView>(R.id.name)
                    .textColor = resources.getColor(R.color.red)
                holder.getView<ImageView>(R.id.iv_select).setVisibility(View.VISIBLE)
            } else {
                holder.getView<TextView>(R.id.name)
                    .textColor = resources.getColor(R.color.textColorTwo)
                holder.getView<ImageView>(R.id.iv_select).setVisibility(View.GONE)
            }
        }
    }
}
