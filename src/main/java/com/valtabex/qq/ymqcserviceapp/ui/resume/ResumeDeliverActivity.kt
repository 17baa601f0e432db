/*
 * Shows the resumes delivered for one post, split into a pending list and a handled list under two
 * tabs that share one RecyclerView. onCreate reads the post id, and initRecycleView attaches the
 * pending adapter and calls getData once. getData's callback stores the response in handleEntity,
 * then fills both adapters and both tab counts. Each tab click restyles the two tabs, swaps the
 * RecyclerView's adapter and refills it from handleEntity. Both adapters bind the same row layout
 * and open ResumePreDetailActivity with the tapped item; the handled adapter also shows a status
 * icon and hides the button row.
 */
package com.valtabex.qq.ymqcserviceapp.ui.resume

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.HandlerResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_resume_deliver.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class ResumeDeliverActivity : BaseActionBarActivity() {

    /**
     * Last response from getWaitHandleResume, holding both the pending and havePending lists; the
     * tab handlers read it with !! only after a null check.
     */
    private var handleEntity: HandlerResumeEntity? = null
    private val adapter by lazy { Adapter() }
    private val handleAdapter by lazy { HandleAdapter() }
    /**
     * Calling the factory's create directly builds a new BusinessViewModel outside any
     * ViewModelStore, so a recreated activity gets a fresh one and loads again.
     */
    private val viewModel by lazy { ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java) }
    /**
     * Set to 1 by the pending tab and 2 by the handled tab; starts at 1 to match the adapter
     * attached in initRecycleView.
     */
    private var type = 1
    private var postId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_deliver)
        // Pull-to-refresh is turned off, so the single getData call from initRecycleView is the
        // only load.
        refreshLayoutDeliver.isEnabled = false
        setActionBarTitle("投递简历")
        // A missing extra yields 0, which is still passed to getWaitHandleResume.
        postId = intent.getIntExtra("postId", 0)
        initRecycleView()
        // Selected tab gets red_deep, fake bold and 16sp; the other gets textColorTwo, normal
        // weight and 14sp. The underline shape uses INVISIBLE, not GONE, so it keeps its space and
        // the tabs do not shift.
        ll_wait_handle.setOnClickListener {
            type = 1
            tv_wait_handle.textColor = resources.getColor(R.color.red_deep)
            tv_wait_handle.paint.isFakeBoldText = true
            tv_wait_handle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            tv_have_handle.textColor = resources.getColor(R.color.textColorTwo)
            tv_have_handle.paint.isFakeBoldText = false
            tv_have_handle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            shape_wait_handle.visibility = View.VISIBLE
            shape_have_handle.visibility = View.INVISIBLE
            // One RecyclerView serves both tabs, so each click swaps the adapter and sets a
            // freshly inflated empty view.
            rv_have_deliver.adapter = adapter
            adapter.setEmptyView(View.inflate(this@ResumeDeliverActivity, R.layout.empty_data_layout, null))
            // handleEntity stays null until getData() returns, so a tab opened earlier shows the
            // empty view until getData() fills both lists.
            if (handleEntity != null){
                // Recomputes the count from the stored data, e.g. three pending resumes give
                // "待处理(3)".
                tv_wait_handle.text = "待处理(${handleEntity!!.pending.size})"
                adapter.setNewInstance(handleEntity!!.pending.toMutableList())
            }
        }

        // Mirror of the pending tab, with the styles reversed and handleAdapter showing
        // havePending.
        ll_have_handle.setOnClickListener {
            type = 2
            tv_have_handle.textColor = resources.getColor(R.color.red_deep)
            tv_have_handle.paint.isFakeBoldText = true
            tv_have_handle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            tv_wait_handle.textColor = resources.getColor(R.color.textColorTwo)
            tv_wait_handle.paint.isFakeBoldText = false
            tv_wait_handle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            shape_wait_handle.visibility = View.INVISIBLE
            shape_have_handle.visibility = View.VISIBLE
            rv_have_deliver.adapter = handleAdapter
            handleAdapter.setEmptyView(View.inflate(this@ResumeDeliverActivity, R.layout.empty_data_layout, null))
            if (handleEntity != null){
                tv_have_handle.text = "已处理(${handleEntity!!.havePending.size})"
                handleAdapter.setNewInstance(handleEntity!!.havePending.toMutableList())
            }

        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecycleView() {
        rv_have_deliver.layoutManager = LinearLayoutManager(this)
        rv_have_deliver.adapter = adapter
        adapter.setEmptyView(View.inflate(this@ResumeDeliverActivity, R.layout.empty_data_layout, null))
        getData()
    }


    /**
     * One request fills both tabs: with 2 pending and 5 handled the labels become "待处理(2)" and
     * "已处理(5)". toMutableList copies each list, so each adapter gets its own mutable list.
     */
    private fun getData(){
        viewModel.getWaitHandleResume(postId){
            handleEntity = it
            tv_wait_handle.text = "待处理(${handleEntity!!.pending.size})"
            tv_have_handle.text = "已处理(${handleEntity!!.havePending.size})"
            adapter.setNewInstance(it.pending.toMutableList())
            handleAdapter.setNewInstance(it.havePending.toMutableList())
        }
    }



    /**
     * 待处理的适配器
     */
    inner class Adapter: BaseQuickAdapter<ResumeEntity, BaseViewHolder>(R.layout.item_deliver_resume_work), LoadMoreModule {
        /**
         * Binds one pending row; optional company and postRelease are read with ?. so a missing
         * one does not throw here.
         */
        override fun convert(holder: BaseViewHolder, item: ResumeEntity) {
            holder.setText(R.id.tv_company_name, item.company?.companyName)
                .setText(R.id.tv_job_name, item.postRelease?.workName)
                .setText(R.id.tv_user_name, item.name)
                .setText(R.id.tv_user_base_info,"${item.age}岁  .  ${item.education}  .  ${item.workExperience}")
                .setText(R.id.tv_user_other_info,"在找  ${item.exceptWork}  |  地点  ${item.workCity}")
                .setText(R.id.tv_deliver_time,item.createTime)
            // avatar
            val imageView = holder.getView<CircleImageView>(2131296460)
            loadImage(item.imageHead, imageView)
            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows, passed as the "data" extra.
            holder.itemView.setOnClickListener {
                startActivity<ResumePreDetailActivity>("data" to item)
            }

        }

    }



    /**
     * 已处理的适配器
     */
    inner class HandleAdapter: BaseQuickAdapter<ResumeEntity, BaseViewHolder>(R.layout.item_deliver_resume_work), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: ResumeEntity) {
            holder.setText(R.id.tv_company_name, item.company?.companyName)
                .setText(R.id.tv_job_name, item.postRelease?.workName)
                .setText(R.id.tv_user_name, item.name)
                .setText(R.id.tv_user_base_info,"${item.age}岁  .  ${item.education}  .  ${item.workExperience}")
                .setText(R.id.tv_user_other_info,"在找  ${item.exceptWork}  |  地点  ${item.workCity}")
                .setText(R.id.tv_deliver_time,item.createTime)
            // Handled rows always show the status icon and hide the action buttons, set on each
            // bind because holders are recycled.
            holder.getView<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.ll_button).visibility = View.GONE
            // avatar
            val imageView = holder.getView<CircleImageView>(2131296460)
            loadImage(item.imageHead, imageView)
            // A resume marked not suitable (status 5) gets the not-suitable icon and marker. Both
            // branches set both views, so a recycled holder never keeps the previous row's state.
            if (item.status == "5"){
                // status is compared as the string "5", so any other value, null included, takes
                // the else branch.
                holder.getView<View>(R.id.iv_icon).backgroundResource = R.mipmap.icon_buheshi
                holder.getView<View>(R.id.v_not_suitable).visibility = View.VISIBLE
            }else{
                holder.getView<View>(R.id.iv_icon).backgroundResource = R.mipmap.icon_youyixiang
                holder.getView<View>(R.id.v_not_suitable).visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                startActivity<ResumePreDetailActivity>("data" to item)
            }

        }

    }
}
