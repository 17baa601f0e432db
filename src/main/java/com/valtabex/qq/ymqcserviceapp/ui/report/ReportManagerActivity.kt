/*
 * Lists reports in a RecyclerView, lets the user open each one in ReportDetailActivity and delete
 * handled ones through a swipe menu. ShopManagerViewModel supplies both the list and the delete
 * call. getData reloads the whole list in three cases: on create, after a successful delete, and
 * when the detail screen returns result 100 for request 99.
 */
package com.valtabex.qq.ymqcserviceapp.ui.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.ReportEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import kotlinx.android.synthetic.main.activity_report_manager.*
import org.jetbrains.anko.startActivityForResult

class ReportManagerActivity : BaseActionBarActivity() {
    /**
     * NewInstanceFactory only instantiates the class, so this view model is not kept in the
     * activity's ViewModelStore and lives only as long as this activity instance.
     */
    private val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(
            ShopManagerViewModel::class.java
        )
    }

    private val adapter: Adapter by lazy {
        Adapter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initRecycle, because the synthetic recyclerView_report
        // lookup needs the inflated view.
        setContentView(R.layout.activity_report_manager)
        setActionBarTitle("举报管理")
        initRecycle()
    }

    private fun initRecycle() {
        recyclerView_report.layoutManager = LinearLayoutManager(this)
        recyclerView_report.adapter = adapter
        val emptyView = View.inflate(this, R.layout.empty_data_layout, null)
        adapter.setEmptyView(emptyView)
        getData()
    }

    /**
     * Replaces the entire list rather than appending, so repeated calls never duplicate rows; the
     * loading indicator is cleared only inside the callback.
     */
    fun getData(){
        loading(true)
        viewModelShop.getReportList {
            loading(false)
            // An empty result shows the inflated empty view instead of rows.
            adapter.setNewInstance(it.data.toMutableList())
        }
    }

    inner class Adapter : BaseQuickAdapter<ReportEntity,BaseViewHolder>(R.layout.item_report_manager),LoadMoreModule{
        override fun convert(holder: BaseViewHolder, item: ReportEntity) {
            val tvServiceTime = holder.getView<TextView>(R.id.tv_service_time)
            val tvReportReason = holder.getView<TextView>(R.id.tv_report_reason)
            val stvRedPoint = holder.getView<ShapeTextView>(R.id.stv_red_point)
            tvServiceTime.text = item.createTime
            tvReportReason.text = "用户${item.reportPhone}举报 “${item.reportTitle}”,请查看"
            // A watch value of "0" marks an unviewed report; it shows the red dot and also blocks
            // deletion below.
            stvRedPoint.visibility = if (item.watch == "0") View.VISIBLE else View.GONE
            holder.getView<LinearLayout>(R.id.ll_report).setOnClickListener {
                startActivityForResult<ReportDetailActivity>(99,"id" to item.id)
            }
            holder.getView<ImageView>(R.id.deleteBtn).setOnClickListener {
                // Closes the swipe menu first so the row does not stay open whatever the outcome.
                holder.getView<EasySwipeMenuLayout>(R.id.container).resetStatus()
                if (item.watch == "0"){
                    showToast("您还未处理举报，暂时不能删除！")
                }else{
                    viewModelShop.delUserReport(item.id){
                        // Only code 1000 triggers a reload, but the server message is toasted in
                        // every case.
                        if (it.code == 1000){
                            getData()
                        }
                        showToast(it.message)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both values must match: request 99 is the code used when opening the detail screen, and
        // 100 is the result that triggers a refresh.
        if (requestCode == 99 && resultCode == 100){
            getData()
        }
    }
}
