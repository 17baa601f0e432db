/*
 * Shows the user's promotion coin balance above a list that switches between income and
 * expenditure records. The tab click handlers are bound first, then the list is set up, and one
 * request through the view model is sent. The request's callback caches both lists and shows the
 * one that mType currently selects. Tab clicks only swap a cached list into the adapter and never
 * send a new request.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.CompanyCoinEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_promotion_coin.*
import org.jetbrains.anko.textColor

class PromotionCoinActivity : BaseActionBarActivity() {
    /**
     * NewInstanceFactory builds a new view model for each activity instance on first use, which
     * happens in getData.
     */
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }
    private val adapter by lazy {
        Adapter()
    }

    /**
     * Both lists stay null until getData's callback fills them.
     */
    private var incomeData: List<CompanyCoinEntity>? = null
    private var expenditureData: List<CompanyCoinEntity>? = null

    //1、收入详情 2、支出
    private var mType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_coin)
        setActionBarTitle("我的推广币")
        initShowHide()
        initRecycle()
    }

    private fun initShowHide() {
        // Selecting income sets mType to 1 and styles its label red, bold and 16sp. The other
        // label goes to textColorTwo, normal weight and 14sp, and the underline shape moves under
        // income. toMutableList hands the adapter a copy rather than the cached list.
        ll_income_detail.setOnClickListener {
            mType = 1
            tv_income_detail.textColor = this.resources.getColor(R.color.red)
            tv_income_detail.paint.isFakeBoldText = true
            tv_income_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv_expend_position.textColor = this.resources.getColor(R.color.textColorTwo)
            tv_expend_position.paint.isFakeBoldText = false
            tv_expend_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            shape_income.visibility = View.VISIBLE
            shape_expend.visibility = View.INVISIBLE
            adapter.setNewInstance(incomeData?.toMutableList())
        }
        // Mirrors the income handler with the roles swapped, setting mType to 2.
        ll_expend_position.setOnClickListener {
            mType = 2
            tv_income_detail.textColor = this.resources.getColor(R.color.textColorTwo)
            tv_income_detail.paint.isFakeBoldText = false
            tv_income_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv_expend_position.textColor = this.resources.getColor(R.color.red)
            tv_expend_position.paint.isFakeBoldText = true
            tv_expend_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            shape_income.visibility = View.INVISIBLE
            shape_expend.visibility = View.VISIBLE
            adapter.setNewInstance(expenditureData?.toMutableList())
        }
    }

    private fun initRecycle(){
        recyclerView_promotion_coin.layoutManager = LinearLayoutManager(this)
        recyclerView_promotion_coin.adapter = adapter
        val emptyView = View.inflate(this, R.layout.empty_data_layout, null)
        // The adapter shows this layout whenever the list it holds is empty.
        adapter.setEmptyView(emptyView)
        getData()
    }

    private fun getData(){
        viewModel.getPopularizeCoin {
            tv_all_coin.text = it.account.toString()
            incomeData = it.income
            expenditureData = it.expenditure

            // mType is read when the response arrives, so a tab switched while the request ran is
            // respected. For example, mType 2 shows the expenditure list.
            if (mType == 1)
                adapter.setNewInstance(incomeData?.toMutableList())
            else
                adapter.setNewInstance(expenditureData?.toMutableList())
        }
    }

    private inner class Adapter:BaseQuickAdapter<CompanyCoinEntity, BaseViewHolder>(R.layout.item_list_promotion_coin),LoadMoreModule {
        /**
         * Fills one row with the record's title, creation time and coin amount as text.
         */
        override fun convert(holder: BaseViewHolder, item: CompanyCoinEntity) {
            holder.setText(R.id.promotion_title,item.title)
                .setText(R.id.promotion_time,item.createTime)
                .setText(R.id.promotion_money,item.coin.toString())
        }
    }


}
