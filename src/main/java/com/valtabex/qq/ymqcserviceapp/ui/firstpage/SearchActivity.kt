/*
 * A search screen that lists positions from ShopManagerViewModel.getShopSearchPosition and pages
 * them into a load-more BaseQuickAdapter list. Pressing the search key with text, or clearing the
 * box, calls onRefresh, which empties the list, resets pageNo to 0 and calls getData. Scrolling to
 * the end also calls getData, for the next page. getData raises pageNo and a request counter, and
 * its callback drops any reply whose counter is no longer the latest. Page 1 replaces the list,
 * later pages append, and reaching totalPage ends load-more; a tapped row opens
 * WorkDetailActivity.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created directly by NewInstanceFactory rather than through the activity's ViewModelStore, so
     * the instance is not retained across configuration changes.
     */
    private val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    private val adapter by lazy { Adapter() }
    /**
     * Keyword sent with every page request; it is empty on first load and after the box is
     * cleared.
     */
    private var searchName = ""
    /**
     * Last page requested; it is 0 before a request, so the increment in getData asks for page 1.
     */
    private var pageNo = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setStatusBarDarkMode()
        iv_back.setOnClickListener {
            finish()
        }
        // Blank input on the search key only shows a toast and leaves the list as it is; otherwise
        // the search restarts from page 1. Returning true consumes the search action, and false
        // lets other actions keep their default handling.
        edt_search_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchName = edt_search_content.text.toString()
                if (searchName.isNullOrBlank()) {
                    showToast("请先输入您想搜索的内容！")
                }else{
                    onRefresh()
                }
                true
            } else {
                false
            }
        }
        // Only text that becomes blank triggers a reload, for example deleting the last character
        // clears searchName and reloads page 1; non-blank typing waits for the search key.
        edt_search_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchM = s.toString()
                if (searchM.isNullOrBlank()) {
                    searchName = ""
                    onRefresh()

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // initRecycle ends with onRefresh, so the first page loads when the screen opens, with an
        // empty searchName.
        initRecycle()
    }
    private fun initRecycle() {
        refreshLayoutSearch.setOnRefreshListener(this)
        recyclerView_search.layoutManager = LinearLayoutManager(this)
        recyclerView_search.adapter = adapter
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        // Fetches the next page with the current searchName and pageNo.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            getData()
        }
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()
    }
    /**
     * Load-more is switched off and the list cleared before pageNo returns to 0, so a scroll
     * cannot ask for a further page of the old results while page 1 is loading; stopRefresh
     * switches it back on.
     */
    override fun onRefresh() {
        refreshLayoutSearch?.isRefreshing = true
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.setNewInstance(null)
        adapter.notifyDataSetChanged()
        pageNo = 0
        getData()
    }
    /**
     * Example: after onRefresh pageNo goes from 0 to 1 and the counter goes to, say, 5. If another
     * search starts first, the counter becomes 6, and the reply to 5 returns early. So a reply
     * that passes the check always meets the pageNo it asked for.
     */
    private fun getData() {
        pageNo++
        val request = ++requests
        viewModelShop.getShopSearchPosition(searchName,pageNo){
            // A reply overtaken by a new search is for another word or page.
            if (request != requests) return@getShopSearchPosition
            Log.i("keyword",searchName)
            stopRefresh()
            // Page 1 replaces the whole list; any later page is appended.
            if (pageNo == 1) {
                adapter.setNewInstance(it.data.list.toMutableList())
            } else {
                adapter.addData(it.data.list)
            }
            // On the last page load-more is ended, and the false argument keeps the end view shown
            // instead of hiding it.
            if (it.data.totalPage == pageNo) {
                adapter.loadMoreModule?.loadMoreEnd(false)

            }
        }
    }
    /**
     * The spinner stops 800 ms later, posted on the layout itself. Load-more is re-enabled and the
     * current load is marked complete so the next scroll can fire.
     */
    private fun stopRefresh() {
        refreshLayoutSearch?.let { it.postDelayed({ it.isRefreshing = false }, 800) }
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }
    /**
     * Implementing LoadMoreModule gives the adapter the loadMoreModule used above; each
     * PositionListData is bound to an item_first_good_work row.
     */
    inner class Adapter :
        BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_first_good_work),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            val tv_full_work_status = holder.getView<TextView>(R.id.tv_full_work_status)
            // Publisher codes 1 to 4 map to labels. Any other code clears the text a recycled row
            // had.
            if (item.publisher.equals("1")){
                tv_full_work_status.text = "平台发"
            }else if (item.publisher.equals("2")){
                tv_full_work_status.text = "自己发: 佣金 ${item.commission}元/${item.unit}"
            }else if (item.publisher.equals("3")){
                tv_full_work_status.text = "区域客服发"

            }else if (item.publisher.equals("4")){
                tv_full_work_status.text = "区域企业发"
            }else{
                tv_full_work_status.text = ""
            }
            val tag_rv = holder.getView<RecyclerView>(R.id.rv_full_work_tag)
            val tag_tv = holder.getView<TextView>(R.id.tv_work_tag)
            val iv_image = holder.getView<CircleImageView>(R.id.iv_good_work_icon)
            val tv_into_award = holder.getView<TextView>(R.id.tv_into_award)
            // The top badge is always hidden in this list.
            holder.getView<ShapeTextView>(R.id.tv_work_top).visibility = View.GONE
            loadImage(item.image, iv_image)
            val entryLable = item.entryLable
            // Each branch sets visibility, so a recycled row never keeps the award line of an
            // earlier item.
            if (entryLable==1){
                tv_into_award.visibility = View.VISIBLE
                tv_into_award.text = "入职奖：${item.entryAward}"
            }else{
                tv_into_award.visibility = View.GONE
            }
            // Part-time rows show the single text line tv_work_tag; other rows show label chips,
            // or nothing when there are no labels.
            if (item.workType == "兼职") {
                tag_tv.visibility = View.VISIBLE
                tag_rv.visibility = View.GONE
            } else {
                tag_tv.visibility = View.GONE
                if (item.workLableName.isNullOrBlank()) {
                    tag_rv.visibility = View.GONE
                } else {
                    tag_rv.visibility = View.VISIBLE
                    tag_rv.layoutManager = FlexboxLayoutManager(this@SearchActivity)
                    // Comma-separated label names become one chip each, for example "a,b" gives
                    // two chips laid out by FlexboxLayoutManager.
                    val tagList: MutableList<String> =
                        item.workLableName?.split(",") as MutableList<String>
                    tag_rv.adapter = TagAdapter(tagList)
                }

            }
            // The tag line joins salary method, prescription and education with pipes, and a null
            // value shows as empty.
            holder.setText(R.id.tv_work_name, item.workName)
                .setText(R.id.tv_work_company, item.title)
                .setText(R.id.tv_work_money, item.monthlySalary)
                .setText(R.id.tv_work_address, item.companyName)
                .setText(
                    R.id.tv_work_tag,
                    "${item.salaryMethod ?: ""}  |  ${item.prescription ?: ""}  |  ${item.education ?: ""}"
                )
            // The detail screen gets type 3 and the item's id.
            holder.itemView.setOnClickListener {
                startActivity<WorkDetailActivity>("type" to 3, "id" to item.id)
            }
        }
    }
}
