/*
 * Shows a two-column industry picker: the left list holds first-level entries loaded through the
 * view model, and the right list holds the children of the selected left entry. Both inner
 * adapters read the two position fields while binding rows. A left click stores the new position,
 * resets the right position to 0 and rebinds every row, and binding the selected left row reloads
 * the right list. A right click returns that entry's name and id to the caller and closes the
 * screen.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.CommonSizeEntity
import com.valtabex.qq.ymqcserviceapp.api.HangyeEntity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.BusinessMineViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.activity_business_belong_industry.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class BusinessBelongIndustryActivity:BaseActionBarActivity() {

    /**
     * The factory's create is called directly rather than through a provider bound to this
     * activity, so each new activity instance gets a fresh view model.
     */
    private val viewModel: BusinessMineViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }

    private val adapterFirst: FirstLevelIndustryAdapter by lazy {
        FirstLevelIndustryAdapter()
    }
    private val adapterSecond: SecondLevelIndustryAdapter by lazy {
        SecondLevelIndustryAdapter()
    }
    /**
     * Starts at 0, so the first entry is highlighted and its children are shown as soon as the
     * list arrives.
     */
    var industryFirstPosition = 0
    /**
     * Set back to 0 whenever the first-level selection changes, so the first child is always
     * highlighted for a newly chosen parent.
     */
    var industrySecondPosition = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_belong_industry)
        setActionBarTitle("所在行业")

        initRecycleView()
    }

    private fun initRecycleView(){
        rv_one_level_industry.layoutManager=LinearLayoutManager(this)
        rv_one_level_industry.adapter=adapterFirst
        rv_two_level_industry.layoutManager=LinearLayoutManager(this)
        rv_two_level_industry.adapter=adapterSecond

        // The response's data list replaces the left adapter's items, and binding row 0 then fills
        // the right list.
        viewModel.getBusinessArea {
            adapterFirst.setNewInstance(it.data.toMutableList())
        }
    }


    inner class FirstLevelIndustryAdapter: BaseQuickAdapter<HangyeEntity, BaseViewHolder>(R.layout.item_first_level_industry),LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: HangyeEntity) {
            var tvName=holder.getView<TextView>(R.id.tv_one_level)
            tvName.text=item.name
            // Compared with the holder's position at bind time, so only the one matching row gets
            // the red highlight.
            if(industryFirstPosition==holder.adapterPosition){
                tvName.textColor=resources.getColor(R.color.white)
                tvName.backgroundColor=resources.getColor(R.color.red_one)
                // the selected first level fills the second list with its children
                rv_two_level_industry.adapter=adapterSecond
                adapterSecond.setNewInstance(item.children.toMutableList())
            }else{
                tvName.textColor=resources.getColor(R.color.textColor)
                tvName.backgroundColor=resources.getColor(R.color.white)
            }
            holder.itemView.setOnClickListener {
                // Tapping row 2 sets the first position to 2 and the second to 0, and the full
                // rebind loads row 2's children on the right.
                industryFirstPosition=holder.adapterPosition
                industrySecondPosition=0
                notifyDataSetChanged()
            }
        }
    }

    inner class SecondLevelIndustryAdapter: BaseQuickAdapter<CommonSizeEntity, BaseViewHolder>(R.layout.item_condition_select),LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: CommonSizeEntity) {
            var name=holder.getView<TextView>(R.id.name)
            name.text=item.name
            var iv_select=holder.getView<ImageView>(R.id.iv_select)
            if(industrySecondPosition==holder.adapterPosition){
                name.textColor=resources.getColor(R.color.red_one)
                iv_select.visibility= View.VISIBLE
            }else{
                name.textColor=resources.getColor(R.color.textColor)
                iv_select.visibility=View.GONE
            }
            holder.itemView.setOnClickListener {
                industrySecondPosition=holder.adapterPosition
                notifyDataSetChanged()
                val intent= Intent()
                intent.putExtra("name",item.name)
                intent.putExtra("id",item.id)
                // The caller gets result code 101, with the chosen entry under the extras "name"
                // and "id".
                setResult(101,intent)
                finish()
            }
        }
    }


}
