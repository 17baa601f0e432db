/*
 * Shows a list of ReplaceBusiness companies in a RecyclerView and lets the user open, complete,
 * delete or pick one. getData loads the list from ReleaseViewModel when App.type is "2" and from
 * ServiceViewModel otherwise. When the screen was started with select = 1, rows with status "0"
 * are dropped and a row tap returns that company to the caller instead of opening another screen.
 * The list reloads after a deletion, after request 120 comes back with result 121, and in onResume
 * while the shared App.isRefreshCompany flag is set.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.ReplaceBusiness
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.CompanyInfoActivity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.activity_replace_find_business.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class ReplaceFindBusinessActivity : BaseActionBarActivity() {
    /**
     * Taken from the "type" extra (default 0); only the value 2 adds the confirm button that opens
     * AddNewReplaceBusinessActivity.
     */
    private var type = 0
    /**
     * Each view model comes straight from NewInstanceFactory.create, so it is a new object held by
     * this activity instance and not kept in a ViewModelStore across recreation.
     */
    private val viewModel by lazy { ViewModelProvider.NewInstanceFactory().create(ReleaseViewModel::class.java) }
    private val viewModelService by lazy { ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java) }
    private val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }
    private val adapter: Adapter by lazy {
        Adapter()
    }
    /**
     * Picking-mode switch: 1 filters out status "0" rows in getData and makes a row tap finish
     * with result 101. Any other value means browsing.
     */
    var select = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_find_business)
        setActionBarTitle("代招企业")

        type = intent.getIntExtra("type", 0)
        if (type == 2) {
            setConfirmButtonOnClickListener("新增企业") {
                startActivity<AddNewReplaceBusinessActivity>()
            }
        }
        // Must be read before initRecycleView, because that call starts getData, whose callback
        // filters on select.
        select = intent.getIntExtra("select", 0)
        initRecycleView()
    }

    override fun onResume() {
        super.onResume()
        // The flag is shared app-wide, so clearing it after the reload stops later resumes from
        // loading again until some other screen sets it.
        if (App.isRefreshCompany) {
            getData()
            App.isRefreshCompany = false
        }

    }

    private fun initRecycleView() {
        rv_replace_business.layoutManager = LinearLayoutManager(this)
        rv_replace_business.adapter = adapter
        // Displayed by the adapter whenever the list passed to setNewInstance is empty.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        getData()

    }

    /**
     * Shows the loading indicator and hides it only inside the callback, so it stays up until the
     * view model answers. Both branches filter the list the same way and differ only in the
     * source.
     */
    fun getData() {
        if (App.type == "2") {
            loading(true)
            viewModel.getReplaceCompany {
                // Matches are collected first and removed after the loop, so the list is not
                // changed while it is being iterated. Example: statuses "1", "0", "2" with select
                // 1 leave "1" and "2" on screen.
                val removeBusiness = ArrayList<ReplaceBusiness>()
                //select为1  是选择企业  里面只能显示“正常”和”待完善“的企业
                if (select == 1) {
                    for (business in it) {
                        //去掉代招失效的
                        if (business.status == "0") {
                            removeBusiness.add(business)
                        }
                    }
                    if (!it.isNullOrEmpty()) {
                        it.removeAll(removeBusiness)
                    }
                }
                // Hands the same list object, already filtered, to the adapter as its new data.
                adapter.setNewInstance(it)
                loading(false)
            }
        } else {
            loading(true)
            viewModelService.getCustomServiceReplaceCompany {
                val removeBusiness = ArrayList<ReplaceBusiness>()
                //select为1  是选择企业  里面只能显示“正常”和”待完善“的企业
                if (select == 1) {
                    for (business in it) {
                        //去掉代招失效的
                        if (business.status == "0") {
                            removeBusiness.add(business)
                        }
                    }
                    if (!it.isNullOrEmpty()) {
                        it.removeAll(removeBusiness)
                    }
                }
                adapter.setNewInstance(it)
                loading(false)
            }
        }
    }

    /**
     * 删除企业提示
     */
    fun friendDeletePrompt(businessId: Int) {
        // The dialog slides in and out from the bottom over a dimmed background. Its buttons are
        // wired in onShow, on the views of the layer being shown.
        AnyLayer.dialog(this).contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomOutAnim(target)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {

                    val tv_delete = layer.getView<TextView>(R.id.tv_confirm)
                    val tv_cancel = layer.getView<TextView>(R.id.tv_cancel)
                    val tvContent = layer.getView<TextView>(R.id.tv_content)
                    tv_delete.text = "删除"
                    tvContent.text = "删除企业后，该企业相关的职位将一并删除，确定删除吗？"

                    // Closes the dialog before starting the request. Only the success callback
                    // hides loading, shows a toast and reloads the list.
                    tv_delete.setOnClickListener {
                        layer.dismiss()
                        loading(true)
                        viewModelShop.deleteReplaceCompany(businessId) {
                            loading(false)
                            showToast("删除企业成功！")
                            getData()
                        }
                    }
                    tv_cancel.setOnClickListener {
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {

                }
            })
            .show()
    }

    /**
     * Declared inner so that binding can read select and call the activity's friendDeletePrompt,
     * startActivity, setResult and finish.
     */
    inner class Adapter :
        BaseQuickAdapter<ReplaceBusiness, BaseViewHolder>(
            R.layout.item_replace_business
        ), LoadMoreModule {
        /**
         * Holders are recycled, so each handled status sets every affected view's visibility again
         * rather than relying on defaults.
         */
        override fun convert(holder: BaseViewHolder, item: ReplaceBusiness) {
            val llNotPerfect = holder.getView<LinearLayout>(R.id.ll_not_perfect)
            val rlBottomButton = holder.getView<RelativeLayout>(R.id.rl_bottom_button)
            val tvStatus = holder.getView<TextView>(R.id.tv_status)
            val briefIntro = holder.getView<TextView>(R.id.tv_brief_intro)
            val perfectInfo = holder.getView<ShapeTextView>(R.id.stv_perfect_info)
            val businessName = holder.getView<TextView>(R.id.tv_business_name)
            val businessPeopleName = holder.getView<TextView>(R.id.tv_business_people_info)
            val address = holder.getView<TextView>(R.id.tv_business_address)
            val deleteBusiness = holder.getView<ShapeTextView>(R.id.stv_delete_business)
            val findNum = holder.getView<TextView>(R.id.tv_find_num)
            val downNum = holder.getView<TextView>(R.id.tv_down_num)
            val interviewNum = holder.getView<TextView>(R.id.tv_interview_num)

            briefIntro.text = item.briefIntroduction
            businessName.text = item.companyName
            // Legal name and mobile share one line, separated by three spaces.
            businessPeopleName.text = "${item.legalName}   ${item.mobile}"
            address.text = item.address
            // The three counts are turned into text through string templates.
            findNum.text = "${item.going}"
            downNum.text = "${item.out}"
            interviewNum.text = "${item.haveInvite}"
            // Status "2" shows the "complete info" button and hides the bottom buttons, intro and
            // address. Statuses "1" and "0" show the opposite set, with different labels and
            // colours.
            if (item.status == "2") {
                //待完善
                tvStatus.text = "待完善"
                tvStatus.textColor = resources.getColor(R.color.red)
                llNotPerfect.visibility = View.VISIBLE
                rlBottomButton.visibility = View.GONE
                briefIntro.visibility = View.GONE
                address.visibility = View.GONE
                perfectInfo.visibility = View.VISIBLE
            } else if (item.status == "1") {
                //已完善
                tvStatus.text = "正常"
                tvStatus.textColor = resources.getColor(R.color.textColorTwo)
                llNotPerfect.visibility = View.GONE
                rlBottomButton.visibility = View.VISIBLE
                briefIntro.visibility = View.VISIBLE
                address.visibility = View.VISIBLE
                perfectInfo.visibility = View.GONE
            } else if (item.status == "0") {
                //代招失效
                tvStatus.text = "代招失效"
                tvStatus.textColor = resources.getColor(R.color.textColorTwo)
                llNotPerfect.visibility = View.GONE
                rlBottomButton.visibility = View.VISIBLE
                briefIntro.visibility = View.VISIBLE
                address.visibility = View.VISIBLE
                perfectInfo.visibility = View.GONE
            }

            // Runs after the status branches: App.type "3" always hides the not-perfect block, every
            // other type shows it on the rows waiting to be completed (status "2") only.
            if (App.type == "3" || item.status != "2") {
                llNotPerfect.visibility = View.GONE
            } else {
                llNotPerfect.visibility = View.VISIBLE
            }

            // Listeners are set again on every bind so that they capture the item currently shown
            // in this recycled holder.
            perfectInfo.setOnClickListener {
                //完善信息
                startActivity<ReplaceBusinessPerfectInfoActivity>("id" to item.id)
            }
            deleteBusiness.setOnClickListener {
                //删除
                friendDeletePrompt(item.id)
            }

            holder.itemView.setOnClickListener {
                // Writes the company name and id into the intent that launched this screen and
                // returns it to the caller with result code 101.
                if (select == 1) {
                    val intent = getIntent()
                    intent.putExtra("name", item.companyName)
                    intent.putExtra("companyId", item.id)
                    setResult(101, intent)
                    finish()
                } else {
                    // Rows with status "2" open CompanyInfoActivity with type 1. All other rows
                    // open the detail screen under request code 120, which onActivityResult
                    // watches.
                    if (item.status == "2") {
                        startActivity<CompanyInfoActivity>("id" to item.id, "type" to 1)

                    } else {
                        startActivityForResult<ReplaceBusinessDetailActivity>(120, "id" to item.id)

                    }

                }
            }

        }


    }

    /**
     * Reloads only for request 120 coming back with result 121. Any other request or result code
     * leaves the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 120 && resultCode == 121) {
            getData()
        }
    }
}
