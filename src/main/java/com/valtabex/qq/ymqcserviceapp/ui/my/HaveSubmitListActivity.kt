/*
 * Shows a fixed list of names in a vertical RecyclerView. The lazily built Adapter is created when
 * initRecycleView first reads it, and it is attached with a LinearLayoutManager.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_have_submit_list.*

/**
 * 提报列表
 */
class HaveSubmitListActivity : BaseActionBarActivity() {
    private val adapter by lazy {
        Adapter(mutableListOf("Alice", "Bob", "Carol", "Bob"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_have_submit_list)
        setActionBarTitle("提报列表")
        initRecycleView()
    }

    private fun initRecycleView() {
        rv_submit_people.layoutManager = LinearLayoutManager(this)
        rv_submit_people.adapter = adapter
    }

    // Copies the given list into a mutable one for BaseQuickAdapter, keeping order and duplicates,
    // so each string becomes one item_interview_people row. LoadMoreModule adds the library's
    // load-more support to this adapter.
    inner class Adapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_interview_people, list.toMutableList()),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {

        }

    }


}
