/*
 * Lists submitted people loaded through ShopManagerViewModel, with optional start and end dates. A
 * filter checkbox opens or closes a filter dialog, whose results come back over EventBus:
 * TEST_IN_MIND_MODEL carries the chosen dates and triggers a reload, and TEST_WRITE_MODEL reopens
 * the dialog. Each load replaces the whole list and shows the count on the confirm button.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.closeCommonDialog
import com.valtabex.qq.ymqcserviceapp.utils.filterDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_first_have_submit_data.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已提报名单：区域经理一键提报过的人员，可按提报日期筛选
 */
class FirstHaveSubmitDataActivity : BaseActionBarActivity() {
    /**
     * Made directly by NewInstanceFactory, so it is a fresh instance outside the activity's
     * ViewModelStore and is lost on recreation.
     */
    private val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }
    private val adapter by lazy { Adapter() }
    /**
     * Empty at first, so the first load sends empty dates; only a TEST_IN_MIND_MODEL event fills
     * them.
     */
    private var startTime = ""
    private var endTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_have_submit_data)
        registerEvent()
        setActionBarTitle("已提报名单")
        rv_have_submit.layoutManager = LinearLayoutManager(this)
        rv_have_submit.adapter = adapter
        // Shown whenever the adapter holds no items, including after a load that returns none.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        //筛选
        cb_Filter.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking the box opens the filter dialog; unchecking closes it.
                filterDialog(this, ll_have_submit, cb_Filter, cb_Filter, cb_Filter, cb_Filter)
            } else {
                closeCommonDialog()
            }
        }
        // The first load runs with both dates empty.
        getData()
    }

    fun getData() {
        // Shown here and hidden in the result callback below.
        loading(this, true)
        // 不限企业、不限关键词，按提报日期筛选
        viewModelShop.getHaveSubmitList(mutableListOf(), startTime, endTime, "") {
            loading(this, false)
            // Replaces the adapter's data with a new mutable copy instead of appending, so each
            // filter result is shown on its own.
            adapter.setNewInstance(it.data.toMutableList())
            // Example: 12 entries give the label "共12人".
            setConfirmButtonOnClickListener("共${it.data.size}人", R.color.textColor) {
            }
        }
    }

    /**
     * Delivered on the main thread, so views and the adapter can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.TEST_IN_MIND_MODEL -> {//高级筛选返回时间
                // The payload must be a String containing a comma: "A,B" sets startTime to A and
                // endTime to B, and further parts are ignored. Without a comma, time[1] throws
                // IndexOutOfBoundsException, and a payload that is not a String throws
                // ClassCastException.
                val time = (event.`object` as String).split(",")
                startTime = time[0]
                endTime = time[1]
                // Reloads with the new range, replacing the current list.
                getData()
            }
            EventMessage.EventState.TEST_WRITE_MODEL -> {//高级筛选重选
                // Closed before reopening so only one filter dialog is up.
                closeCommonDialog()
                filterDialog(this, ll_have_submit, cb_Filter, cb_Filter, cb_Filter, cb_Filter)
            }
            else -> {
            }
        }
    }

    /**
     * Inner class so it can use the activity; it binds each ResumeEntity to an item_submit_list
     * row.
     */
    inner class Adapter : BaseQuickAdapter<ResumeEntity, BaseViewHolder>(R.layout.item_submit_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: ResumeEntity) {
            // A missing company gives a null image source, which is passed to loadImage unchanged.
            loadImage(item.imageHead, holder.getView<CircleImageView>(R.id.cv_icon))
            loadImage(item.company?.image1, holder.getView<CircleImageView>(R.id.cv_company_icon))
            // Null company or post fields reach setText as null, which shows an empty TextView.
            holder.setText(R.id.tv_user_name, item.name)
                .setText(R.id.tv_user_company_name, item.company?.companyName)
                .setText(R.id.tv_submit_interview_time, "${item.submitTime}提报")
                .setText(R.id.tv_user_base_info, "${item.age}岁 . ${item.education} . ${item.workExperience}")
                .setText(R.id.tv_user_position, item.postRelease?.workName)
                .setText(R.id.tv_user_salary, item.postRelease?.monthlySalary)
                .setText(R.id.tv_address, item.postRelease?.workAddress)
            // Only "1" selects icon_nan; any other value, null included, selects icon_nv.
            holder.getView<ImageView>(R.id.iv_sex)
                .setBackgroundResource(if (item.sex == "1") R.mipmap.icon_nan else R.mipmap.icon_nv)
        }
    }
}
