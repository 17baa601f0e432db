/*
 * Fills a job-posting form with fixed sample values and lets the user pick up to five benefit tags
 * from a bottom dialog. The "type" intent extra picks the title and the confirm button label, and
 * either button opens SelectBankActivity. selectTag is state shared by the dialog's checkbox
 * adapter, which adds and removes tags as boxes are clicked, and by the page's flexbox list, which
 * gets a TagAdapter over that same list when the dialog is confirmed.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.activity_up_or_modify_position.*
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class UpOrModifyPositionActivity : BaseActionBarActivity() {
    private var type = 0
    /**
     * This starts with one empty string. onCreate clears it, because otherwise that entry would
     * count toward the five-tag limit.
     */
    var selectTag = mutableListOf("")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_or_modify_position)

        // Only 1 means publish. Any other value, or a missing extra read as 0, means modify.
        if (intent.getIntExtra("type", 0) == 1) {
            setActionBarTitle("上架职位")
            setConfirmButtonOnClickListener("发布", R.color.textColor) {
                startActivity<SelectBankActivity>()
            }
        } else {
            setActionBarTitle("修改职位")
            setConfirmButtonOnClickListener("保存", R.color.textColor) {
                startActivity<SelectBankActivity>()
            }
        }
        selectTag.clear()
        initView()
        initRecycle()
    }

    private fun initRecycle() {
        // Only the layout manager is set here. The adapter is attached on dialog confirm, so the
        // tag list stays empty until then.
        fuli_tag_rv.layoutManager = FlexboxLayoutManager(this)
        select_benefits.setOnClickListener { selectSocialBenefits() }

    }

    private fun initView() {
        edt_input_title.setText("黄岛电子厂招工")
        edt_input_position_name.setText("售货员")

        edt_input_start_money.setText("3000")
        edt_input_end_money.setText("4000")
        edt_input_find_num.setText("30")

        tv_edu_require.setText("不限")
        tv_work_years.setText("不限")
        tv_use_people_business.setText("示例科技公司")
        tv_work_place.setText("示例市示例区示例路1号")

        tv_input_intro.setText("这里是职位描述这里是职位描述这里是职位描述这里" +
                "\n是职位这里是职位描述")

    }

    /**
     * Each call builds a new dialog and a new adapter. Earlier choices reappear because convert
     * re-checks boxes from selectTag.
     */
    fun selectSocialBenefits() {
        AnyLayer.dialog(this)
                .contentView(R.layout.pop_social_benefits)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View?): Animator {
                        return AnimatorHelper.createBottomInAnim(target)
                    }

                    override fun createOutAnimator(target: View?): Animator {
                        return AnimatorHelper.createBottomOutAnim(target)

                    }
                })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    override fun onShow(layer: Layer) {
                        val cancel = layer.getView<TextView>(R.id.tv_cancel)
                        val confirm = layer.getView<TextView>(R.id.tv_confirm)
                        val rv = layer.getView<RecyclerView>(R.id.rv_benefit_tag)
                        // There are four columns, so the eight tags fill two rows.
                        rv.layoutManager = GridLayoutManager(this@UpOrModifyPositionActivity,4)
                        rv.adapter = multipleTagAdapter(mutableListOf("加班少" ,"住宿" ,"管吃住","五险一金","双休","年假","不打卡" ,"年终奖"))
                        // Cancel does not roll anything back. Boxes clicked before cancelling have
                        // already changed selectTag.
                        cancel.setOnClickListener {
                            layer.dismiss()
                        }
                        // The selections are already in selectTag, so confirm only dismisses the
                        // dialog and binds the page list to them.
                        confirm.setOnClickListener {
                            layer.dismiss()
                            findViewById<RecyclerView>(R.id.fuli_tag_rv).adapter=TagAdapter(selectTag)
                            showToast(selectTag.toString())
                        }
                    }

                    override fun onDismiss(layer: Layer?) {
                    }
                })
                .show()
    }

    inner class multipleTagAdapter(list: MutableList<String>) :
            BaseQuickAdapter<String, BaseViewHolder>(
                    R.layout.item_social_benefits,
                    list
            ) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val cb = holder.getView<CheckBox>(R.id.cb_select)
            cb.setText(item)
            // A box is checked when its label is already in selectTag, which restores the state
            // from a previous opening of the dialog.
            for (i in selectTag) {
                if (cb.text.toString() == i)
                    cb.isChecked = true

            }
            // The click listener reads the state after the toggle. For example, with five tags
            // selected, checking a sixth shows the toast and unchecks the box, so the size stays
            // 5. Unchecking a box removes the first matching entry.
            cb.setOnClickListener {
                if (cb.isChecked) {
                    if (selectTag.size < 5)
                        selectTag.add(item)
                    else {
                        showToast("福利标签最多可选5个")
                        cb.isChecked = false
                    }
                } else {
                    selectTag.remove(item)
                }
            }

        }

    }
}
