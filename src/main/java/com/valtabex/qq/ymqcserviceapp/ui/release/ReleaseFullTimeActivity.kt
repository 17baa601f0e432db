/*
 * Runs the form for posting a full-time job or, when a PositionListData arrives in the intent
 * extra "item", for editing that posting. Field values live in the activity's var properties. Edit
 * mode fills them and the widgets from the item, pickers and dialogs update them as the user
 * chooses, and the release button copies the remaining text fields in, validates them in a fixed
 * order and sends them through one of three ViewModel calls. Education, experience and benefit
 * choices come from bottom dialogs built with AnyLayer, whose inner adapters write straight into
 * the activity's state. Company and location come back through onActivityResult, and industry
 * codes come through an EventBus message.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.EduWEntity
import com.valtabex.qq.ymqcserviceapp.api.LabelWEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.clock.SelectLocationActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ReplaceFindBusinessActivity
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.removeNumeric
import com.valtabex.qq.ymqcserviceapp.utils.showReleasePosition
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager

import kotlinx.android.synthetic.main.activity_release_full_time.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class ReleaseFullTimeActivity : BaseActionBarActivity() {
    /**
     * Request and result codes for the two pickers. Both pickers are started with
     * REQUEST_BUSINESS_CODE, so onActivityResult tells a company result from a location result
     * only by RESULT_BUSINESS_CODE versus RESULT_LOCATION_CODE.
     */
    companion object{
            const val REQUEST_BUSINESS_CODE = 100  //关联企业请求码
            const val RESULT_BUSINESS_CODE = 101  //关联企业的码
            const val RESULT_LOCATION_CODE = 103  //选择地点的码
    }
    /**
     * Holds the education/experience dialog so a row click in WorkYearAdapter can dismiss it. It
     * is assigned only in SelectWorkYears, so WorkYearAdapter must not be used before that dialog
     * has been built.
     */
    private lateinit var anyLayer: Layer
    /**
     * This and yearCurrentPosition start at 0, so the first row of each list is drawn as selected
     * until the user taps a row. Neither is derived from the prefilled education or workTime text
     * in edit mode.
     */
    private var educationPosition = 0 //教育弹出框中的选择子项
    private var type = 0   //1是弹出学历 2是弹出工作年限
    private var yearCurrentPosition =0  //工作年限弹框中的当前项
    /**
     * NewInstanceFactory builds a fresh instance on first use, outside the activity's
     * ViewModelStore, so these view models are not kept across a configuration change and are
     * recreated with the activity.
     */
    private val viewModel:ReleaseViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ReleaseViewModel::class.java)
    }
    private val viewModelBusiness: BusinessViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java)
    }
    /**
     * Benefit tag names chosen by the user. The empty placeholder entry is removed by clear() in
     * onCreate, and MultipleTagAdapter adds to the list only while it holds fewer than five
     * entries.
     */
    private var selectTag = mutableListOf<String>("") //选中的标签
    /**
     * Fixed to 全职 for new postings and overwritten from the item in edit mode; it is sent
     * unchanged with every request.
     */
    var workType = "全职"
    var title = ""  //标题
    var workName = ""    //职位名称
    var monthlySalary = ""  //月薪资
    var workLableName = ""  //该职位对应的标签
    var peopleNum = ""  //招聘人数
    var education = ""   //学历
    var workTime = ""   //经验（工作时间）
    var companyId = 0   //企业ID
    var workAddress = ""   //工作地点详细描述
    var longitude = ""
    var latitude = ""
    var responsibilityDescription = ""  //职责描述
    var faceMethod = 0   //面谈后再定 1是true 0是false
    var school = 0  //是否接收在校生 1是true 0是false
    /**
     * Industry child and parent codes. The defaults 2 and 1 are sent unless an ASK_SUBMIT event or
     * the edited item replaces them.
     */
    var hangyeType = 2
    var hangyeTypeParent = 1
    var companyName = ""
    var item: PositionListData? = null
    var workYearEntity: MutableList<EduWEntity>? = null
    var eduEntity: MutableList<EduWEntity>? = null
    var labelNameEntity: MutableList<LabelWEntity>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_full_time)
        registerEvent()
        setActionBarTitle("发布全职")
        // A null result means a new posting. Any non-null item switches the screen into edit mode,
        // and that also decides which request the release button sends.
        item = intent.getSerializableExtra("item") as PositionListData?
        if (App.type=="4"){
            v_replace_business.visibility = View.GONE
            rl_replace_business.visibility = View.GONE
            //隐藏代招企业和是否接受在校生
            rl_school.visibility = View.GONE
        }
        // Drops the single empty placeholder so a new posting starts with no tags; edit mode below
        // then replaces the list.
        selectTag.clear()
        initRecycleView()
        // Checking the face-to-face box hides the salary range inputs and sets faceMethod to 1,
        // which also makes the release button skip the salary checks.
        cb_salary.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked){
                ll_face_talk.visibility = View.GONE
                faceMethod = 1
            }else{
                ll_face_talk.visibility = View.VISIBLE
                faceMethod = 0
            }
        }
        //有item的情况的回显
        if (item != null){
            // The title cannot be changed in edit mode: disabling the field, removing its focus
            // and clearing its key listener together stop input.
            edt_input_title.isEnabled = false
            edt_input_title.isFocusable = false
            edt_input_title.keyListener = null
            workType = item!!.workType
            title = item!!.title
            workName = item!!.workName
            monthlySalary = item!!.monthlySalary
            workLableName = item!!.workLableName.toString()
            peopleNum = item!!.peopleNum
            education = item!!.education
            workTime = item!!.workTime
            companyId = item!!.companyId
            workAddress = item!!.workAddress
            longitude = item!!.longitude
            latitude = item!!.latitude
            responsibilityDescription = item!!.responsibilityDescription
            // The cb_salary listener is already attached, so setting the box here also sets
            // faceMethod and shows or hides the salary inputs. When faceMethod is not 1, the
            // stored salary is split back into the two inputs.
            if (item!!.faceMethod == 1){
                cb_salary.isChecked = true
            }else{
                cb_salary.isChecked = false
                // The text returned by removeNumeric, with its hyphens taken out, is cut from the
                // stored salary, and the rest is split on '-'. The first two parts fill the start
                // and end fields, so the rest must contain at least one hyphen or spLis[1] throws.
                val replace = item!!.monthlySalary.replace(item!!.monthlySalary.removeNumeric().replace("-", ""), "")
                val spLis = replace.split("-")
                edt_start_salary.setText(spLis[0])
                edt_end_salary.setText(spLis[1])
            }
            school = item!!.school
            hangyeType = item!!.hangyeType
            hangyeTypeParent = item!!.hangyeTypeParent
            companyName = item!!.companyName
            edt_input_title.setText(title)
            tv_select_position.setText(workName)
            // selectTag is replaced by a copy of this list, which the tag dialog and release then
            // change. An empty workLableName splits into one empty entry, so the list is not empty.
            val spLis = workLableName.split(",")
            selectTag = spLis.toMutableList()
            rv_fuli_tag.adapter = TagAdapter(selectTag)
            edt_input_number.setText(peopleNum)
            tv_education_level_require.setText(education)
            tv_work_years.setText(workTime)
            tv_use_business.setText(companyName)
            tv_select_location.setText(workAddress)
            cb_vacation_work.isChecked = if (school == 1) true else false
            edt_input_intro.setText(responsibilityDescription)

        }
        edt_input_intro.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            // Keeps the counter below the description current. Blank text, including text of only
            // spaces, shows 0/1000字; otherwise the raw length counts, so "ab " shows 3/1000字.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isBlank())
                    text_number.text = "0/1000字"
                else{
                    text_number.text = "${s.length}/1000字"
                }
            }

        })
        // Keeps school in step with the box. Edit mode checks the box before this listener exists,
        // so there school is taken from the item directly.
        cb_vacation_work.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                school = 1
            }else{
                school = 0
            }
        }

        //获取公司位置列表
        viewModel.getPositionList(1,2){
            App.workPositionEntity = it
        }

        //获取工作年限和教育等级
        viewModel.getEduAndWorkYear {
            workYearEntity = it.data.workEx
            eduEntity = it.data.education
            labelNameEntity = it.data.workLable
        }

        tv_select_position.setOnClickListener {
            closeSoftKeyInput()
            // In edit mode the position cannot be changed. A new posting opens
            // showReleasePosition, which is handed tv_select_position.
            if(item != null){
                showToast("您不能修改职位！")
            }else{
                if(App.workPositionEntity != null){
                    showReleasePosition(this,tv_select_position)
                }
            }
        }

        // Both pickers share SelectWorkYears. type must be set first, because the dialog and
        // WorkYearAdapter read it to pick the list, the title, the highlight and the fields a tap
        // writes.
        tv_work_years.setOnClickListener {
            type =2
            SelectWorkYears()
        }

        tv_education_level_require.setOnClickListener {
            type =1
            SelectWorkYears()
        }

        // Opens the company search in select mode. The chosen company returns through
        // onActivityResult with RESULT_BUSINESS_CODE.
        tv_use_business.setOnClickListener {
            val intent = Intent(this,ReplaceFindBusinessActivity::class.java)
            intent.putExtra("select",1)
            startActivityForResult(intent, REQUEST_BUSINESS_CODE)
        }

        tv_select_location.setOnClickListener {
            // Uses the same request code as the company picker; onActivityResult separates the two
            // by RESULT_LOCATION_CODE.
            startActivityForResult<SelectLocationActivity>(REQUEST_BUSINESS_CODE)
        }

        stv_release.setOnClickListener {
            // Text fields are read into the properties only here, just before validation.
            // Education, workTime, location and company were already set by their pickers or by
            // edit mode.
            title = edt_input_title.text.toString()
            workName = tv_select_position.text.toString() ?:""
            var enterSalary = edt_start_salary.text.toString()
              var endSalary = edt_end_salary.text.toString()
              // Salary is built from the two fields even when the face-to-face box is checked.
              // With both fields empty it becomes -元/月 and is sent alongside faceMethod 1.
              monthlySalary = "$enterSalary-${endSalary}元/月"
              val aggregationStringBuilder = StringBuilder()
            // Joins the tags with commas, so [五险一金, 包吃] becomes 五险一金,包吃. An empty list gives an
            // empty string.
            for (i in selectTag.indices) {
                if (i > 0) {
                    aggregationStringBuilder.append(",")
                    aggregationStringBuilder.append(selectTag[i])
                } else {
                    aggregationStringBuilder.append(selectTag[i])
                }
            }
            workLableName = aggregationStringBuilder.toString()
            peopleNum = edt_input_number.text.toString()
            responsibilityDescription = edt_input_intro.text.toString()
            // Checks run in this order, and only the first failure is shown. A position label
            // still reading 请选择 means none was picked. latitude stands for the whole location,
            // since only the location picker or the edited item sets it.
            if(title.isBlank()){
                showToast("请先输入招聘标题吧！")
            }else if (workName == "请选择"){
                showToast("请选择招聘职位吧！")
            }else if(selectTag.size ==0){
                showToast("请选择一下福利待遇吧！")
            }else if (peopleNum.isBlank()){
                showToast("请输入招聘人数！")
            }else if (education.isBlank()){
                showToast("请选择您的教育水平！")
            }else if (workTime.isBlank()){
                showToast("请选择您的工作年限！")
            }else if (latitude.isBlank()){
                showToast("请选择工作地点！")
            }else if (responsibilityDescription.isBlank()){
                showToast("请输入职责描述！")
            }else if (cb_salary.isChecked){
                if(item != null){
                    loading(true,"修改中")
                    // On code 1000 the edit is recorded on App.isHaveModify and the form closes.
                    // Any other code shows the server message and leaves the form open for another
                    // try.
                    viewModelBusiness.operationModifyFull(item!!.id,4,workType,title, workName,
                        monthlySalary, workLableName,peopleNum,education, workTime,
                        workAddress,longitude,latitude, responsibilityDescription,
                        faceMethod, school, hangyeType, hangyeTypeParent){
                        loading(false)
                        if (it.code == 1000) {
                            toast("修改成功")
                            App.isHaveModify = true
                            finish()
                        } else {
                            toast(it.message)
                        }
                    }
                }else if (App.type == "4") {
                    loading(true, "发布中")
                    viewModelBusiness.businessReleasePosition(workType, title, workName,
                        monthlySalary, workLableName,peopleNum, education, workTime,
                        workAddress, longitude, latitude, responsibilityDescription,
                        faceMethod, school, hangyeType, hangyeTypeParent){
                        loading(false)
                        if (it.code == 1000) {
                            toast("发布成功")
                            // The returned data is turned into an Int through its string form and
                            // a Double, so a value printed as 57.0 gives id 57 for the success
                            // screen. A data value that is not numeric throws here.
                            startActivity<ReleaseSuccessActivity>("id" to it.data.toString().toDouble().toInt())
                            finish()
                        } else {
                            toast(it.message)
                        }
                    }
                } else if (companyId == 0) {
                    showToast("请选择代招企业！")
                } else {
                    loading(true, "发布中")
                    // Only this route sends companyId and companyName, which come from the company
                    // picker or the edited item.
                    viewModel.postFullTimeJob(workType, title, workName, monthlySalary, workLableName,
                        peopleNum, education, workTime, companyId, workAddress, longitude,
                        latitude, responsibilityDescription, faceMethod, school, hangyeType,
                        hangyeTypeParent, companyName) {
                            loading(false)
                            if (it.code == 1000) {
                            toast("发布成功")
                            startActivity<ReleaseSuccessActivity>("id" to it.data.toString().toDouble().toInt())
                            finish()
                        } else {
                            toast(it.message)
                        }
                    }
                }
            } else if (enterSalary.isBlank()){
                showToast("请输入薪资范围！")
            }else if (endSalary.isBlank()){
                showToast("请输入薪资范围！")
            }else{
                if (item != null){
                    loading(true,"修改中")
                    viewModelBusiness.operationModifyFull(item!!.id,4,workType,title,
                        workName,monthlySalary, workLableName,peopleNum,education, workTime,
                        workAddress,longitude,latitude, responsibilityDescription,
                        faceMethod, school, hangyeType, hangyeTypeParent){
                        showToast("${faceMethod}")
                        loading(false)
                        if (it.code == 1000) {
                            toast("修改成功")
                            App.isHaveModify = true
                            finish()
                        } else {
                            toast(it.message)
                        }
                    }
                }else if (App.type == "4") {
                    loading(true, "发布中")
                    viewModelBusiness.businessReleasePosition(workType, title, workName,
                        monthlySalary, workLableName,peopleNum, education, workTime,
                        workAddress, longitude, latitude, responsibilityDescription,
                        faceMethod, school, hangyeType, hangyeTypeParent){
                        loading(false)
                        if (it.code == 1000) {
                            toast("发布成功")
                            startActivity<ReleaseSuccessActivity>("id" to it.data.toString().toDouble().toInt())
                            finish()
                        } else {
                            toast(it.message)
                        }
                    }
                } else if (companyId == 0) {
                    showToast("请选择代招企业！")
                } else {
                    loading(true, "发布中")
                    viewModel.postFullTimeJob(workType, title, workName, monthlySalary, workLableName,
                        peopleNum, education, workTime, companyId, workAddress, longitude,
                        latitude, responsibilityDescription, faceMethod, school, hangyeType,
                        hangyeTypeParent, companyName) {
                            loading(false)
                            if (it.code == 1000) {
                            toast("发布成功")
                            startActivity<ReleaseSuccessActivity>("id" to it.data.toString().toDouble().toInt())
                            finish()
                        } else {
                            toast(it.message)
                        }
                    }
                }
            }

        }
    }

    /**
     * The selected tags on the page wrap in a flexbox layout, and tapping the benefit label opens
     * the multi-select dialog.
     */
    private fun initRecycleView() {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        rv_fuli_tag.layoutManager = flexboxLayoutManager
        tv_select_fuli.setOnClickListener {
            closeSoftKeyInput()
            SelectSocialBenefits()
        }
    }

    /**
     * Shows the benefit dialog from the bottom with a four-column grid of labelNameEntity.
     * MultipleTagAdapter edits selectTag as each box is clicked, so confirm only redraws the
     * page's tag list from it, and cancel leaves earlier clicks in selectTag.
     */
    fun SelectSocialBenefits() {
        AnyLayer.dialog(this).contentView(R.layout.pop_social_benefits).backgroundColorRes(R.color.dialog_bg).gravity(Gravity.BOTTOM).contentAnimator(object : Layer.AnimatorCreator {
            override fun createInAnimator(target: View): Animator {
                val animatorSet = AnimatorHelper.createBottomInAnim(target)
                return animatorSet!!
            }

            override fun createOutAnimator(target: View): Animator {
                val animatorSet = AnimatorHelper.createBottomOutAnim(target)
                return animatorSet!!
            }
        })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    override fun onShow(layer: Layer) {
                        val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
                        val tvConfirm = layer.getView<TextView>(R.id.tv_confirm)
                        val rvBenefitTag = layer.getView<RecyclerView>(R.id.rv_benefit_tag)
                            rvBenefitTag?.layoutManager = GridLayoutManager(this@ReleaseFullTimeActivity, 4)
                            rvBenefitTag?.adapter = MultipleTagAdapter(labelNameEntity)
                        tvCancel.setOnClickListener { layer.dismiss() }
                        tvConfirm.setOnClickListener {
                            layer.dismiss()
                            rv_fuli_tag.adapter = TagAdapter(selectTag)
                        }
                    }

                    override fun onDismiss(layer: Layer) {
                    }
                })
                .show()
    }

    /**
     * Reuses the benefit dialog layout as a single-choice list. The count and confirm views are
     * hidden, the list becomes vertical, and type picks the title and the list. The layer is kept
     * in anyLayer so that a row click both chooses and closes, with no confirm step.
     */
    fun SelectWorkYears() {
        anyLayer = AnyLayer.dialog(this).contentView(R.layout.pop_social_benefits).backgroundColorRes(R.color.dialog_bg).gravity(Gravity.BOTTOM).contentAnimator(object : Layer.AnimatorCreator {
            override fun createInAnimator(target: View): Animator {
                val animatorSet = AnimatorHelper.createBottomInAnim(target)
                return animatorSet!!
            }

            override fun createOutAnimator(target: View): Animator {
                val animatorSet = AnimatorHelper.createBottomOutAnim(target)
                return animatorSet!!
            }
        })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    override fun onShow(layer: Layer) {
                        val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
                        val tvConfirm = layer.getView<TextView>(R.id.tv_confirm)
                        val rvBenefitTag = layer.getView<RecyclerView>(R.id.rv_benefit_tag)
                        val tvFuliNum = layer.getView<TextView>(R.id.tv_fuli_num)
                        val tvBenefitTitle = layer.getView<TextView>(R.id.tv_benefit_title)
                        tvFuliNum.visibility = View.GONE
                        tvConfirm.visibility = View.GONE
                        rvBenefitTag?.layoutManager = LinearLayoutManager(this@ReleaseFullTimeActivity)
                        // Any type other than 1 or 2 leaves the list without an adapter.
                        if(type ==1){
                            tvBenefitTitle.text = "学历要求"
                            rvBenefitTag?.adapter = WorkYearAdapter(eduEntity)
                        }else if (type ==2){
                            tvBenefitTitle.text = "工作年限"
                            rvBenefitTag?.adapter = WorkYearAdapter(workYearEntity)
                        }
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
    * Draws each option in red with a check mark when its position matches the stored choice for
    * the current type. A tap records the position, writes the option text to the label and to
    * workTime or education, then closes the dialog. The highlight follows the row position, not
    * the text.
    */
   inner class WorkYearAdapter(list: MutableList<EduWEntity>?): BaseQuickAdapter<EduWEntity, BaseViewHolder>(R.layout.item_condition_select,list){
        override fun convert(holder: BaseViewHolder, item: EduWEntity) {
            val nameView = holder.getView<TextView>(R.id.name)
            val ivSelect = holder.getView<ImageView>(R.id.iv_select)
            nameView.text = item.typeName
            if (type == 2){
                if (yearCurrentPosition== holder.adapterPosition){
                    nameView.setTextColor(resources.getColor(R.color.red))
                    ivSelect.visibility =View.VISIBLE
                }else{
                    nameView.setTextColor(resources.getColor(R.color.textColor))
                    ivSelect.visibility =View.GONE
                }
            }else{
                if (educationPosition== holder.adapterPosition){
                    nameView.setTextColor(resources.getColor(R.color.red))
                    ivSelect.visibility =View.VISIBLE
                }else{
                    nameView.setTextColor(resources.getColor(R.color.textColor))
                    ivSelect.visibility =View.GONE
                }
            }
            holder.itemView.setOnClickListener {
                if (type == 2){
                    yearCurrentPosition = holder.adapterPosition
                    tv_work_years.text = nameView.text.toString()
                    workTime = nameView.text.toString()
                }else {
                    educationPosition = holder.adapterPosition
                    tv_education_level_require.text = nameView.text.toString()
                    education = nameView.text.toString()
                }
                anyLayer.dismiss()
            }
        }

    }

    /**
     * Checks each box whose name is already in selectTag. A click that checks a box adds its name
     * while fewer than five tags are chosen; otherwise it shows the limit message and unchecks the
     * box. Unchecking removes the first equal name from selectTag.
     */
    inner class MultipleTagAdapter(list: MutableList<LabelWEntity>?): BaseQuickAdapter<LabelWEntity, BaseViewHolder>(R.layout.item_social_benefits, list){
        override fun convert(holder: BaseViewHolder, item: LabelWEntity) {
            val view = holder.getView<CheckBox>(R.id.cb_select)
            view.text = item.name
            for (s in selectTag) {
                if (view.text.toString() == s) {
                    view.isChecked = true
                }
            }
            view.setOnClickListener {
                if (view.isChecked) {
                    if (selectTag.size < 5) {
                        selectTag.add(item.name)
                    } else {
                        showToast("福利标签最多可选5个")
                        view.isChecked = false
                    }
                } else {
                    selectTag.remove(item.name)
                }
            }
        }

    }
    /**
     * Both results arrive under REQUEST_BUSINESS_CODE. A company result sets the label, companyId
     * (0 when the extra is missing, which the proxy route rejects) and companyName. A location
     * result sets the address from the returned name plus latitude and longitude, and a non-blank
     * latitude is what lets release pass the location check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == REQUEST_BUSINESS_CODE && resultCode == RESULT_BUSINESS_CODE){
            tv_use_business.text = data!!.getStringExtra("name")
            companyId = data.getIntExtra("companyId", 0)
            companyName = data.getStringExtra("name")
        }else  if(requestCode == REQUEST_BUSINESS_CODE && resultCode == RESULT_LOCATION_CODE){
            tv_select_location.text = data!!.getStringExtra("name")
            workAddress = tv_select_location.text.toString()
            latitude = data.getStringExtra("lat")
            longitude = data.getStringExtra("lon")
        }
    }
    /**
     * EventBus delivers this on the main thread. An ASK_SUBMIT payload must be a string of two
     * comma-separated integers with the parent first: 3,12 sets hangyeTypeParent to 3 and
     * hangyeType to 12. Any other shape throws on the cast, the index or toInt, and other states
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.ASK_SUBMIT ->{
                var typeChild = event.`object`
                val childEntityStr = typeChild as String
                val childEntityStrList = childEntityStr.split(",")
                hangyeTypeParent = childEntityStrList[0].toInt()
                hangyeType = childEntityStrList[1].toInt()
            }
        }
    }

}
