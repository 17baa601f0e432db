/*
 * Loads positions page by page from ServiceViewModel.submitSelectPosition, filtered by the search
 * fields, and hands the tapped one back to the caller. initRecycleView ends by calling onRefresh,
 * which clears the list, resets pageNo and calls getData. getData runs again from the load-more
 * listener, raising pageNo and requesting that page. Its callback drops replies overtaken by a
 * newer request, then replaces or appends rows and ends load-more on the last page. Tapping a row
 * returns result 102 with the position's id, company id and name, and closes the screen.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_submit_select_position.*

class SubmitSelectPositionActivity : BaseActionBarActivity(),
    SwipeRefreshLayout.OnRefreshListener {
    // The JVM getter is named getPositionUserId, while Kotlin callers still use userId. The value
    // is sent with every page request and is 0 unless set beforehand.
    @get:JvmName("getPositionUserId")
    var userId: Int = 0
    private val adapter by lazy { Adapter() }
    // Created directly by NewInstanceFactory rather than through this activity's ViewModelStore,
    // so a configuration change gets a fresh instance.
    private val viewModelService: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(
            ServiceViewModel::class.java
        )
    }
    // Number of the last page requested. 0 means none yet, so the next getData asks for page 1.
    var pageNo: Int = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    var searchArea: String = "全国"//工作地区
    var postType: String = ""//工作性质
    var hangyeType: Int = 0//行业Id
    var hangyeTypeParent: Int = 0//行业父Id
    var workType: String = "" //工作类型
    var searchWord: String = ""//搜索内容
    var type = "3"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_select_position)
        setActionBarTitle("选择职位")
        initRecycleView()


    }


    private fun initRecycleView() {
        refreshLayoutSelectPosition.setOnRefreshListener(this)
        recyclerView_select_position.layoutManager = LinearLayoutManager(this)
        recyclerView_select_position.adapter = adapter
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        // Reaching the end of the list requests the next page.
        adapter.loadMoreModule?.setOnLoadMoreListener { getData() }
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()


    }


    override fun onRefresh() {

        refreshLayoutSelectPosition?.run {
            isRefreshing = true
        }
        // Load-more stays off while page 1 is in flight so a scroll cannot ask for page 2 early.
        // stopRefresh turns it back on.
        adapter.loadMoreModule?.isEnableLoadMore = false
        // Empties the list, so the empty view shows until the first page arrives.
        adapter.setNewInstance(null)
        pageNo = 0
        getData()

    }

    inner class Adapter :
        BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_service_all_work),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            holder.setText(R.id.tv_job_name, item.workName)
                .setText(R.id.tv_job_type, item.title)
                .setText(R.id.tv_job_address, item.workAddress)
                .setText(R.id.tv_job_company_name, item.companyName)
            val tvPayDetail = holder.getView<TextView>(R.id.tv_job_money_detail)
            val img = holder.getView<CircleImageView>(R.id.ima_job_introduction)
            item.image.loadImage(img)
            // faceMethod 1 shows the fixed text in place of a salary, and any other value shows
            // monthlySalary.
            if (item.faceMethod == 1) {
                tvPayDetail.text = "面议"
            } else {
                tvPayDetail.text = item.monthlySalary
            }

            holder.itemView.setOnClickListener {
                val intent = Intent()
                intent.putExtra("postId", item.id)
                intent.putExtra("companyId", item.companyId)
                intent.putExtra("name", item.workName)
                // The caller receives code 102 with postId, companyId and name, then this activity
                // closes.
                setResult(102, intent)
                finish()
            }
        }
    }

    private fun getData() {

        // Any newer call makes this callback return early, so pageNo there still equals the page
        // this call asked for. For example, onRefresh sets 0 and this raises it to 1.
        pageNo++
        // a reply that a refresh or a new filter has overtaken is for another query or page
        val request = ++requests

        viewModelService.submitSelectPosition(
            searchArea, postType, hangyeType, hangyeTypeParent, workType, searchWord, type, userId, pageNo
        ) {
            if (request != requests) return@submitSelectPosition
            stopRefresh()
            // Page 1 replaces the rows and later pages append. After a refresh, the cleared list
            // is filled with the first page.
            if (pageNo == 1) {
                adapter.setNewInstance(it.list.toMutableList())
            } else {
                adapter.addData(it.list)
            }
            // With totalPage 3, the reply for page 3 ends load-more, so scrolling triggers no
            // further getData.
            if (it.totalPage == pageNo) {
                this.adapter.loadMoreModule?.loadMoreEnd()
            }
        }
    }

    private fun stopRefresh() {
        refreshLayoutSelectPosition?.run {
            // The spinner stays visible 800 ms after the reply before hiding.
            postDelayed({ isRefreshing = false }, 800)
        }
        adapter.loadMoreModule?.isEnableLoadMore = true
        // Resets the load-more footer so the next scroll to the end can request another page.
        adapter.loadMoreModule?.loadMoreComplete()
    }
}
