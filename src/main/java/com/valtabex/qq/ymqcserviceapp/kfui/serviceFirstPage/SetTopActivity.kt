/*
 * Lets the user pin a job posting to the top for a chosen number of days, paid for in promotion
 * coins. onCreate fills the posting header from intent extras, then asks the view model for the
 * day options and for the per-day price and coin balance; those callbacks fill salaryTypeEntity,
 * singleCoin and remainCoin. Tapping the day selector opens a bottom dialog whose list adapter
 * writes days, daysPosition and needCoin back into the activity. The confirm button reads these
 * fields, so it goes ahead only after a day is picked and the cost fits the balance.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.TopDayEntity
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel
import com.valtabex.qq.ymqcserviceapp.ui.release.BusinessViewModelCreator
import com.valtabex.qq.ymqcserviceapp.utils.goToShare
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.textColor
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class SetTopActivity:BaseActionBarActivity(){
    /**
     * Assigned each time the day dialog is built; the adapter's row click dismisses it, which
     * works because rows can only be tapped while that dialog is showing.
     */
    lateinit var anyLayer :Layer
    private val viewModel: BusinessViewModel by lazy(BusinessViewModelCreator)
    var salaryTypeEntity:MutableList<TopDayEntity>?=null
    /**
     * Starts at 0, so the first option is highlighted even before the user has picked anything,
     * while days is still 0.
     */
    var daysPosition=0
    var singleCoin=0
    var days=0
    /**
     * Cost of the current pick, computed in the adapter as singleCoin times the chosen day count.
     */
    var needCoin=0
    var postId=0
    var remainCoin=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_top)
        wxInit()
        setActionBarTitle("置顶")
        findViewById<TextView>(R.id.position_title).text= intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_work_name).text= intent.getStringExtra("workName")
        findViewById<TextView>(R.id.tv_salary).text= intent.getStringExtra("salary")
        postId = intent.getIntExtra("postId",0)
        // Until this callback runs, salaryTypeEntity stays null, and a dialog opened before then
        // receives null as its list.
        viewModel.getTopDays {
            salaryTypeEntity=it.toMutableList()
        }
        viewModel.getSingleAndRemain {
            // needCoin is computed from this integer form, while the label below shows unitPrice
            // as received.
            singleCoin = it.data.unitPrice.toInt()
            findViewById<TextView>(R.id.tv_single_coin).text = "${it.data.unitPrice}币/天"
            findViewById<TextView>(R.id.tv_all_coin).text = "${it.data.bitcion}个"
            remainCoin = it.data.bitcion
        }
        findViewById<TextView>(R.id.tv_select_top_days).setOnClickListener {
            SelectPaySalaryType()
        }
        findViewById<ShapeTextView>(R.id.stv_confirm_top).setOnClickListener {
            // days is set only by a row tap in the dialog, so 0 means nothing was chosen yet.
            if (days==0){
               showToast("请选择置顶天数！")
                return@setOnClickListener
            }
            // A cost equal to the balance is allowed; only a larger cost sends the user to the
            // share flow instead of calling setPositionTop.
            if (needCoin>remainCoin){
                showToast("剩余推广币不足，请分享去赚取推广币吧！")
                goToShare(this,iwxapi)
                return@setOnClickListener
            }
            viewModel.setPositionTop(postId,days){
                showToast("置顶成功！")
                finish()
                return@setPositionTop
            }
        }

        findViewById<TextView>(R.id.tv_to_share).setOnClickListener {
            goToShare(this,iwxapi)
        }
    }

    fun SelectPaySalaryType() {
        anyLayer = AnyLayer.dialog(this)
                .contentView(R.layout.pop_social_benefits)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomInAnim(target)
                    }

                    override fun createOutAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomOutAnim(target)
                    }
                })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    // Runs on every show, so each opening rebuilds the list from the current
                    // salaryTypeEntity and reflects the latest daysPosition.
                    override fun onShow(it: Layer) {
                        val tv_cancel = it.getView<TextView>(R.id.tv_cancel)
                        val tv_confirm = it.getView<TextView>(R.id.tv_confirm)
                        var rv_benefit_tag = it.getView<RecyclerView>(R.id.rv_benefit_tag)
                        val tv_fuli_num = it.getView<TextView>(R.id.tv_fuli_num)
                        val tv_benefit_title = it.getView<TextView>(R.id.tv_benefit_title)
                        // The count and confirm views of the shared layout are hidden because a
                        // pick is made by tapping a row directly.
                        tv_fuli_num.visibility = View.GONE
                        tv_confirm.visibility = View.GONE
                        rv_benefit_tag.layoutManager = LinearLayoutManager(this@SetTopActivity)
                        tv_benefit_title.text = "选择置顶天数"
                        val workYearAdapter = WorkYearAdapter(salaryTypeEntity)
                        rv_benefit_tag.adapter = workYearAdapter
                        tv_cancel.setOnClickListener { _ ->
                            it.dismiss()
                        }
                    }

                    override fun onDismiss(layer: Layer?) {
                    }
                })
        anyLayer.show()
    }

    inner class WorkYearAdapter(list: MutableList<TopDayEntity>?) : BaseQuickAdapter<TopDayEntity, BaseViewHolder>(R.layout.item_condition_select, list) {
        override fun convert(helper: BaseViewHolder, item: TopDayEntity) {
            val tv = helper.getView<TextView>(R.id.name)
            val iv_select: ImageView = helper.getView(R.id.iv_select)
            tv.text = item.content+"天"
            // Rows are compared by adapter position, not by day value, so the highlight follows
            // the index of the last pick.
            if (daysPosition == helper.adapterPosition) {
                tv.textColor = resources.getColor(R.color.red)
                iv_select.visibility = View.VISIBLE
            } else {
                tv.textColor = resources.getColor(R.color.textColor)
                iv_select.visibility = View.GONE
            }
            // A tap records the pick in the activity fields and updates the screen labels, then
            // closes the dialog; the list itself is not redrawn here, only on the next opening.
            helper.itemView.setOnClickListener {
                days=item.content.toInt()
                daysPosition = helper.adapterPosition
                findViewById<TextView>(R.id.tv_select_top_days).text = tv.text.toString()
                // For example, a unit price of 5 with an option whose content is "3" gives
                // needCoin = 15, shown as "15个".
                needCoin=singleCoin*item.content.toInt()
                findViewById<TextView>(R.id.tv_how_many).text ="${needCoin}个"
                anyLayer.dismiss()
            }
        }
    }
}
