/*
 * Shows a fixed list of names as rows in a vertical RecyclerView under an action bar titled for
 * interviews. onCreate sets the layout first, then wires the list to a lazily built adapter.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class InterviewListActivity:BaseActionBarActivity() {

    /**
     * Built on first access in initRecycleView; the duplicate "Bruno" entry yields two separate
     * rows.
     */
    private val adapter by lazy {Adapter(mutableListOf("Alice", "Bruno", "Carla", "Bruno")) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initRecycleView, which looks up the RecyclerView in this layout.
        setContentView(R.layout.activity_interview_list)
        setActionBarTitle("面试列表")
        initRecycleView()
    }
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.rv_interview_people).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_interview_people).adapter = adapter
    }
    /**
     * Implementing LoadMoreModule gives this adapter the library's load-more support.
     */
    inner class Adapter(list:MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_interview_people, list) , LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {

        }
    }
}
