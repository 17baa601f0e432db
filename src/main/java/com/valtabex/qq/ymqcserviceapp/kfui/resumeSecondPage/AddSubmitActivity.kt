/*
 * Collects a person's name, phone, ID number, sex and a position chosen on another screen, checks
 * that each is filled, then sends them through ServiceViewModel and closes the screen on success.
 * Sex comes from a bottom dialog whose list adapter writes the label and code back into the
 * activity. Position comes back through onActivityResult, which sets postId and companyId. The
 * submit handler reads all this shared state only when tapped, so the dialog and the position
 * screen must have finished first.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.startActivityForResult
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AddSubmitActivity : BaseActionBarActivity() {

    /**
     * The factory is called directly, so this instance is not kept in the activity's
     * ViewModelStore; it is created lazily on first submit.
     */
    private val viewModelService: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }

    var name = ""
    var mobile = ""
    var number = ""
    /**
     * The order of these labels fixes the adapter positions stored in sexPosition.
     */
    private var sexEntity = mutableListOf<String>("男", "女")
    /**
     * Holds the code "1" or "2" set by SexAdapter; while blank, submit stops with a toast.
     */
    var sex = ""
    /**
     * Adapter position of the highlighted row; starting at 0 means the first row is highlighted
     * when the dialog first opens.
     */
    var sexPosition = 0
    /**
     * postId and companyId are set only in onActivityResult; a postId of 0 counts as no position
     * chosen.
     */
    var postId = 0
    var companyId = 0
    /**
     * Assigned in selectSex before showing; SexAdapter's row click dismisses it, so that click
     * relies on selectSex having run.
     */
    private lateinit var anyLayer: Layer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_submit)
        setActionBarTitle("新增提报")
        //选择性别
        findViewById<TextView>(R.id.tv_select_sex).setOnClickListener {
            closeSoftKeyInput()
            selectSex()
        }

        //选择岗位
        findViewById<TextView>(R.id.tv_select_position).setOnClickListener {
            // Request code 100 is the one onActivityResult matches.
            startActivityForResult<SubmitSelectPositionActivity>(100)
        }

        //确认提交
        findViewById<ShapeTextView>(R.id.stv_confirm_submit).setOnClickListener {
            // The inputs are read only at tap time, so any edit made before the tap is included.
            name = findViewById<EditText>(R.id.edt_input_title).text.toString()
            mobile = findViewById<EditText>(R.id.edt_input_phone).text.toString()
            number = findViewById<EditText>(R.id.edt_input_id_number).text.toString()
            // Checks run in order and the first failing one shows its toast and returns; for
            // example, a filled name with a blank phone shows only the phone toast. Only blankness
            // is checked, not format.
            if (name.isBlank()) {
                showToast("请输入提报人员姓名！")
                return@setOnClickListener
            }
            if (mobile.isBlank()) {
                showToast("情输入联系方式！")
                return@setOnClickListener
            }
            if (number.isBlank()) {
                showToast("请输入提报人员身份证号！")
                return@setOnClickListener
            }
            if (sex.isBlank()) {
                showToast("请选择提报人员性别！")
                return@setOnClickListener
            }
            if (postId == 0) {
                showToast("请选择职位！")
                return@setOnClickListener
            }

            // The loading indicator is cleared in the callback whatever the result.
            loading(true)

            viewModelService.serviceAddSubmit(name, mobile, number, sex, companyId, postId) {
                loading(false)
                // Only code 1000 is treated as success; any other code shows the returned message
                // and keeps the form open.
                if (it.code == 1000) {
                    showToast("新增提报人员成功！")
                    finish()
                } else {
                    showToast(it.message)
                }
            }
        }
    }

    //选择性别
    fun selectSex() {
        // Reuses a shared bottom dialog layout; onShow hides the count and confirm views, retitles
        // it and fills the list.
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
            }).onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
                    val tvConfirm = layer.getView<TextView>(R.id.tv_confirm)
                    val rvBenefitTag = layer.getView<RecyclerView>(R.id.rv_benefit_tag)
                    val tvFuliNum = layer.getView<TextView>(R.id.tv_fuli_num)
                    val tvBenefitTitle = layer.getView<TextView>(R.id.tv_benefit_title)
                    tvFuliNum.visibility = View.GONE
                    // With confirm hidden, a choice takes effect on row tap; cancel only
                    // dismisses.
                    tvConfirm.visibility = View.GONE
                    rvBenefitTag.layoutManager = LinearLayoutManager(this@AddSubmitActivity)
                    tvBenefitTitle.text = "性别"
                    rvBenefitTag.adapter = SexAdapter(sexEntity)

                    tvCancel.setOnClickListener {
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {
                }
            })
        anyLayer.show()
    }

    /**
     * Declared inner so it can read and write sexPosition, sex and anyLayer and call the
     * activity's findViewById.
     */
    inner class SexAdapter(list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_condition_select, list) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val name = helper.getView<TextView>(R.id.name)
            val ivSelect = helper.getView<ImageView>(R.id.iv_select)
            name.text = item
            if (sexPosition == helper.adapterPosition) {
                name.setTextColor(resources.getColor(R.color.red))
                ivSelect.visibility = View.VISIBLE
            } else {
                name.setTextColor(resources.getColor(R.color.textColor))
                ivSelect.visibility = View.GONE
            }
            // Tapping a row stores its position, copies its label to tv_select_sex, maps the label
            // to a code and closes the dialog; for example, tapping the second row "女" sets
            // sexPosition to 1 and sex to "2".
            helper.itemView.setOnClickListener {
                sexPosition = helper.adapterPosition

                val tvSelectSex = findViewById<TextView>(R.id.tv_select_sex)
                tvSelectSex.text = name.text.toString()
                if (name.text.toString() == "男") {
                    sex = "1"
                } else if (name.text.toString() == "女") {
                    sex = "2"
                }
                anyLayer.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with result 102 is accepted; any other result leaves postId, companyId
        // and the label unchanged. Missing int extras fall back to 0, which submit treats as not
        // chosen.
        if (requestCode == 100 && resultCode == 102) {
            postId = data!!.getIntExtra("postId", 0)
            companyId = data.getIntExtra("companyId", 0)
            val tvSelectPosition = findViewById<TextView>(R.id.tv_select_position)
            tvSelectPosition.text = data.getStringExtra("name")
        }
    }
}
