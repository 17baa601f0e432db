/*
 * Shows a list of income or expense entries and lets the user switch between the two with a pair
 * of tabs. Each tab click restyles both tab labels, records the chosen kind in type, and calls
 * getData again. getData asks the view model for the full budget info and, in its callback, picks
 * the income or expenditure list from that one response by the current type. The inner Adapter
 * binds each entry to a row.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.DetailBudgetsEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_income_and_expenses_detail.*
import org.jetbrains.anko.textColor

//收支明细
class IncomeAndExpensesDetailActivity : BaseActionBarActivity() {

    private var pageNo: Int = 0
    /**
     * Built straight from NewInstanceFactory rather than through a ViewModelProvider tied to this
     * activity, so the instance is not kept across configuration changes.
     */
    private val viewModel: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    private val adapter: Adapter by lazy {
        Adapter()
    }

    // 1 = income, 2 = expenses
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_income_and_expenses_detail)
        setActionBarTitle("收支明细")
        initView()
    }

    private fun initView() {
        // The selected tab gets red, bold 16sp text and a visible underline shape, while the other
        // reverts to 14sp normal text with its shape hidden.
        ll_income_detail.setOnClickListener {
            tv_income_detail.textColor = resources.getColor(R.color.red)
            tv_income_detail.paint.isFakeBoldText = true
            tv_income_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv_expenses_detail.textColor = resources.getColor(R.color.textColorTwo)
            tv_expenses_detail.paint.isFakeBoldText = false
            tv_expenses_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            shape_income.visibility = View.VISIBLE
            shape_expenses.visibility = View.INVISIBLE
            type = 1
            getData()
        }
        ll_expenses_position.setOnClickListener {
            tv_income_detail.textColor = resources.getColor(R.color.textColorTwo)
            tv_income_detail.paint.isFakeBoldText = false
            tv_income_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv_expenses_detail.textColor = resources.getColor(R.color.red)
            tv_expenses_detail.paint.isFakeBoldText = true
            tv_expenses_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            shape_income.visibility = View.INVISIBLE
            shape_expenses.visibility = View.VISIBLE
            type = 2
            getData()
        }
        initRecycle()
    }

    private fun initRecycle() {
        recyclerView_expenses.layoutManager =
            LinearLayoutManager(this)
        recyclerView_expenses.adapter = adapter
        // The empty view appears whenever the list handed to the adapter has no items.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        // First load runs with type still 1, so income entries are shown before any tab is
        // clicked.
        getData()
    }

    private fun getData() {
        // type is read when the callback runs, not when the request starts, so a reply that lands
        // after a tab switch is shown as the newly chosen kind.
        viewModel.getCommonBudgetInfo {
            if (type == 1) {
                // setNewInstance replaces the whole list, so entries never pile up across tab
                // switches.
                adapter.setNewInstance(it.data.income.toMutableList())
            } else {
                adapter.setNewInstance(it.data.expenditure.toMutableList())
            }
        }
    }

    inner class Adapter :
        BaseQuickAdapter<DetailBudgetsEntity, BaseViewHolder>(R.layout.item_week_salary_detail),
        LoadMoreModule {
        /**
         * money is shown through its toString form, with no extra formatting.
         */
        override fun convert(holder: BaseViewHolder, item: DetailBudgetsEntity) {
            holder.setText(R.id.tv_item_weekSalary_name, item.title).setText(
                R.id.tv_money,
                item.money.toString()
            ).setText(R.id.tv_time, item.createTime)
        }

    }
}
