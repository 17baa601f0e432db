/*
 * Shows the announcement list. On creation it sets up a RecyclerView with a BaseQuickAdapter, asks
 * MessageViewModel for the system messages and gives the returned list to the adapter. Each row
 * shows a title and a creation time. A tap opens a screen chosen by the message's type string and
 * passes along the content, report id, custom id or appclicationId. Pull-to-refresh is switched
 * off, so the list loads once each time the activity is created.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.message

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.SystemMessageEntity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.PromotionCoinActivity
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.FirstHaveSubmitDataActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.CustomerServiceDetailActivity
import com.valtabex.qq.ymqcserviceapp.ui.report.ReportDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.startActivity

class AnnouncementListActivity : BaseActionBarActivity() {

    /**
     * Built on first use directly by the factory, not through a ViewModelProvider bound to this
     * activity, so each activity instance gets its own view model and its own viewModelScope.
     */
    private val viewModelMessage: MessageViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(
            MessageViewModel::class.java
        )
    }
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement_list)
        val layout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        //设置不能下拉刷新
        layout.isEnabled = false

        setActionBarTitle("优米公告")

        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView_announcement).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_announcement).adapter = adapter
        // The empty layout shows whenever the list is empty. That includes the time before the
        // request finishes and the case where it fails with a network error, because no callback
        // then fills the list.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))

        // The callback runs on the main thread through viewModelScope, so the adapter can be
        // updated directly. The result is converted with toMutableList because setNewInstance
        // takes a MutableList.
        viewModelMessage.getSystemMessage {
            adapter.setNewInstance(it.toMutableList())
        }


    }


    /**
     * Binds each SystemMessageEntity to item_message and decides where a tap on that row leads.
     */
    inner class Adapter : BaseQuickAdapter<SystemMessageEntity, BaseViewHolder>(R.layout.item_message) {
        override fun convert(holder: BaseViewHolder, item: SystemMessageEntity) {
            holder.setText(R.id.message_title, item.title).setText(R.id.message_time, item.createTime)

            // A new listener is set on every bind, so a recycled row always acts on the item it
            // currently shows.
            holder.itemView.setOnClickListener() {
                // Branches are checked from top to bottom by string comparison. For example, type
                // "10" opens MessageDetailActivity and "7" opens NewRegisterMessageActivity. A
                // type that is not listed, such as "1" or "8", matches no branch, and the tap does
                // nothing.
                when {

                    item.type == "0" || item.type == "9" || item.type == "10" || item.type == "11" -> {
                        // These extra keys must match the ones MessageDetailActivity reads with
                        // getStringExtra.
                        startActivity<MessageDetailActivity>(
                            "content" to item.content,
                            "title" to item.title,
                            "time" to item.createTime
                        )
                    }
                    item.type == "2" -> {
                        startActivity<ReportDetailActivity>("id" to item.reportId)
                    }

                    item.type == "3" -> {
                        startActivity<PromotionCoinActivity>()
                    }

                    item.type == "4" -> {
                        startActivity<CustomerServiceDetailActivity>(
                            "id" to item.customId
                        )
                    }

                    item.type == "5" || item.type == "6" -> {
                        startActivity<FirstHaveSubmitDataActivity>()
                    }

                    item.type == "7" -> {
                        // NewRegisterMessageActivity reads "id" with getIntExtra and a default of
                        // 0, so a value put here with another type arrives there as 0.
                        startActivity<NewRegisterMessageActivity>("id" to item.appclicationId)
                    }


                }

            }

        }

    }


}
