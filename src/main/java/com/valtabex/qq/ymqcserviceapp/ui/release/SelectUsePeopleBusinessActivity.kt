/*
 * Shows a screen titled for choosing a recruiting business, with a vertical list filled from a
 * fixed list of four name strings. The adapter is created lazily and attached in initRecyclerView,
 * which onCreate calls only after setContentView has inflated the RecyclerView.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_select_use_people_business.*

class SelectUsePeopleBusinessActivity : BaseActionBarActivity() {
    // The list contains "Maxsu" twice, so four rows appear and two of them carry the same item.
    private val adapter: Adapter by lazy { Adapter(mutableListOf("Ajax", "Maxsu", "Praka", "Maxsu")) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_use_people_business)
        setActionBarTitle("选择代招企业")

        initRecyclerView()
    }

    private fun initRecyclerView() {
        rv_use_people_company.layoutManager=LinearLayoutManager(this)
        rv_use_people_company.adapter=adapter
        // The empty layout replaces the rows only when the data list is empty, which this fixed
        // list never is.
        adapter.setEmptyView(View.inflate(this,R.layout.empty_data_layout,null))
    }

    inner class Adapter(list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_use_people_business,
            list
        ) {
        /**
         * Nothing is written to the holder, so every row shows the item layout exactly as inflated
         * and the item string is unused.
         */
        override fun convert(holder: BaseViewHolder, item: String) {

        }

    }
}
