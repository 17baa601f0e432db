/*
 * Builds the form for releasing a position, or for editing one when an existing PositionListData
 * arrives as the "item" extra. onCreate attaches listeners that copy each choice into the
 * activity's fields, so the form's state lives in those fields as well as in the views. In edit
 * mode it first copies item into the fields and then pushes them into the views. The settlement
 * method, salary unit and dates are chosen in popups whose adapters or callbacks write the result
 * back into the fields and the matching TextView. The company and address come back through
 * onActivityResult, the industry category through an EventBus message, and the release button
 * hands everything to SubmitClickListener.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.shape.ShapeTextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.LabelWEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.clock.SelectLocationActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ReplaceFindBusinessActivity
import com.valtabex.qq.ymqcserviceapp.utils.getTimeCompareSize
import com.valtabex.qq.ymqcserviceapp.utils.removeNumeric
import com.valtabex.qq.ymqcserviceapp.utils.showReleasePosition
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

import per.goweii.anylayer.Align
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class ReleasePositionActivity : BaseActionBarActivity() {
    /**
     * Holds whichever popup was shown last, from SelectPaySalaryType or selectUnitPop; both
     * adapters dismiss through it, which works because their rows only exist after the popup has
     * been assigned and shown.
     */
    lateinit var anyLayer: Layer
    /**
     * Non-null means edit mode: onCreate copies it into the fields below, locks the title and
     * refuses position changes.
     */
    var item: PositionListData? = null
    /**
     * Row index highlighted in the settlement-method list; it starts at 0, so the first row looks
     * selected before any choice, and it is not restored from item.
     */
    var payWayPosition = 0
    var timeValidityEntity: List<LabelWEntity>? = null
    var salaryTypeEntity: List<LabelWEntity>? = null
    /**
     * Rebuilt by selectTime() on every date click, which is why the click handlers can dereference
     * it right afterwards.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Tells the shared date-picker callback which view it is filling: 1 for the start date, 2 for
     * the end date, which must come after the start.
     */
    var type = 0
    val viewModel by lazy(ReleaseViewModelCreator)
    val viewModelBusiness by lazy(BusinessViewModelCreator)
    /**
     * Index into typeList of the chosen salary unit; in edit mode it is restored by matching the
     * stored salary's unit text.
     */
    var salaryUnitPosition = 0
    /**
     * The order of this list fixes the indexes stored in salaryUnitPosition.
     */
    val typeList = mutableListOf("元/天", "元/小时", "元/次")

    var companyId = 0//企业ID
    var workType = "兼职"//工作类型
    var title_2 = ""//标题
    var workName = ""//名称
    var monthlySalary = ""//月薪
    var workLableName = ""//工作类型
    var peopleNum = ""//人数
    var education = ""//学历
    var workTime = ""//工作时间
    var faceMethod = 0
    var workAddress = ""//工作地点
    var longitude = ""//经度
    var latitude = ""//纬度
    var responsibilityDescription = ""//职位描述
    var hangyeType = 0//行业二级分类
    var hangyeTypeParent = 0//行业一级分类
    var companyName = ""//企业全称
    /**
     * "1" means no fixed range; otherwise edit mode reads it as a start date and an end date.
     */
    var period = "1"//周期
    var prescription = "长期"//时效
    /**
     * -1 when the vacation box is checked, 0 otherwise.
     */
    var school = 0//是否包含暑假工
    var salaryMethod = ""//结算方式
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_position)
        registerEvent()
        setActionBarTitle("发布兼职")
        // A missing extra leaves item null, which keeps the screen in create mode.
        item = intent.getSerializableExtra("item") as PositionListData?
        if (App.type == "4") {
            findViewById<RelativeLayout>(R.id.rl_replace_business).visibility = View.GONE
            findViewById<View>(R.id.v_replace_business).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_vacation).visibility = View.GONE
        }
        viewModel.getPositionList(1, 3, WorkPositionListCallback)
        // Fills salaryTypeEntity when the data arrives; if the settlement dialog opens before
        // then, its adapter is built from null.
        viewModel.getTypeAndTimeDta {
            salaryTypeEntity = it.metheod
        }

        findViewById<RadioGroup>(R.id.rg_work_time_frame).setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.rb_at_will -> {
                    findViewById<RelativeLayout>(R.id.rl_select_timely).visibility = View.GONE
                    // The at-will option resets period to "1"; rb_select leaves period as it is
                    // and only reveals the start and end pickers.
                    period = "1"
                }
                R.id.rb_select -> {
                    findViewById<RelativeLayout>(R.id.rl_select_timely).visibility = View.VISIBLE
                }
            }
        }
        findViewById<RadioGroup>(R.id.rg_work_timely).setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.rb_long_period -> {
                    prescription = "长期"
                }
                R.id.rb_short_period -> {
                    prescription = "短期"
                }
            }
        }
        findViewById<EditText>(R.id.tv_input_intro).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Blank input counts as zero: three spaces show 0/1000 although their length is 3.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null || p0.isBlank()) {
                    findViewById<TextView>(R.id.text_number).text = "0/1000字"
                } else {
                    findViewById<TextView>(R.id.text_number).text = "${p0.length}/1000字"
                }
            }

        })
        findViewById<TextView>(R.id.tv_use_business).setOnClickListener {

            // Both launches use request code 100; onActivityResult tells the results apart by
            // resultCode, 101 for the company and 103 for the address.
            startActivityForResult<ReplaceFindBusinessActivity>(100, "select" to 1)
        }

        findViewById<TextView>(R.id.tv_select_work_address).setOnClickListener {
            startActivityForResult<SelectLocationActivity>(100)
        }


        findViewById<TextView>(R.id.tv_select_position).setOnClickListener {
            closeSoftKeyInput(this@ReleasePositionActivity)
            // In edit mode the position cannot change; otherwise the picker opens only once
            // App.workPositionEntity is non-null, so a tap before that does nothing.
            if (item == null) {
                if (App.workPositionEntity != null) {
                    showReleasePosition(this@ReleasePositionActivity, findViewById<TextView>(R.id.tv_select_position))
                }
            } else {
                showToast("您不能修改职位！")
            }


        }
        findViewById<TextView>(R.id.tv_pay_way).setOnClickListener {
            SelectPaySalaryType()
        }
        // Each date click rebuilds the picker and then shows it with the tapped view, which the
        // picker hands back as v in the select callback.
        findViewById<ShapeTextView>(R.id.stv_start_time).setOnClickListener {
            type = 1
            closeSoftKeyInput(this@ReleasePositionActivity)
            selectTime()
            pvTime!!.show(findViewById<ShapeTextView>(R.id.stv_start_time))
        }
        findViewById<ShapeTextView>(R.id.stv_end_time).setOnClickListener {
            // The start view keeps its placeholder text until a start date is picked, so the end
            // date cannot be chosen first.
            if (findViewById<ShapeTextView>(R.id.stv_start_time).text.toString() == "开始时间") {
                showToast("请先选择开始时间！")
            } else {
                type = 2
                closeSoftKeyInput(this@ReleasePositionActivity)
                selectTime()
                pvTime!!.show(findViewById<ShapeTextView>(R.id.stv_end_time))
            }
        }
        findViewById<CheckBox>(R.id.cb_vacation_work).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                school = -1
            } else {
                school = 0
            }
        }
        findViewById<TextView>(R.id.tv_unit).setOnClickListener {
            selectUnitPop()
        }
        if (item != null) {
            // Editing locks the title three ways, disabled, unfocusable and without a key
            // listener, so neither taps nor a hardware keyboard can change it.
            findViewById<EditText>(R.id.edt_input_title).isEnabled = false
            findViewById<EditText>(R.id.edt_input_title).isFocusable = false
            findViewById<EditText>(R.id.edt_input_title).keyListener = null
            workType = item!!.workType
            title_2 = item!!.title
            workName = item!!.workName
            // The text returned by removeNumeric() is cut out of the stored salary to fill the
            // amount field and is then matched against typeList: if it equals the second entry,
            // salaryUnitPosition becomes 1, and with no match it stays 0.
            monthlySalary = item!!.monthlySalary.replace(item!!.monthlySalary.removeNumeric(), "")
            for (index in typeList.indices) {
                if (item!!.monthlySalary.removeNumeric() == typeList[index]) {
                    salaryUnitPosition = index
                }
            }
            workLableName = item!!.workLableName.toString()
            peopleNum = item!!.peopleNum
            // education and workTime fall back to empty strings when item holds null.
            education = item!!.education ?: ""
            workTime = item!!.workTime ?: ""
            companyId = item!!.companyId
            workAddress = item!!.workAddress
            longitude = item!!.longitude
            latitude = item!!.latitude
            responsibilityDescription = item!!.responsibilityDescription
            faceMethod = item!!.faceMethod
            school = item!!.school
            hangyeType = item!!.hangyeType
            hangyeTypeParent = item!!.hangyeTypeParent
            companyName = item!!.companyName
            period = item!!.period
            prescription = item!!.prescription
            salaryMethod = item!!.salaryMethod

            findViewById<EditText>(R.id.edt_input_title).setText(title_2)
            findViewById<TextView>(R.id.tv_select_position).text = workName
            findViewById<EditText>(R.id.edt_input_number).setText(peopleNum)
            if (prescription == "短期") {
                findViewById<RadioButton>(R.id.rb_short_period).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_long_period).isChecked = true
            }
            // Checking these buttons fires the listeners set above, so choosing rb_select here
            // also reveals the date row.
            if (period == "1") {
                findViewById<RadioButton>(R.id.rb_at_will).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_select).isChecked = true
                // A ranged period is read as two 10-character yyyy-MM-dd dates with one separator
                // character between them, the start at indexes 0 to 9 and the end from index 11; a
                // non-blank value shorter than 11 characters would throw here.
                if (!period.isBlank()) {
                    findViewById<ShapeTextView>(R.id.stv_start_time).text = period.substring(0, 10)
                    findViewById<ShapeTextView>(R.id.stv_end_time).text = period.substring(11)
                }
            }
            findViewById<EditText>(R.id.edt_input_salary).setText(monthlySalary)
            // The unit label is the removeNumeric() text itself, shown even when it matched no
            // typeList entry.
            findViewById<TextView>(R.id.tv_unit).text = item!!.monthlySalary.removeNumeric()
            findViewById<TextView>(R.id.tv_pay_way).text = salaryMethod
            findViewById<TextView>(R.id.tv_use_business).text = companyName
            findViewById<TextView>(R.id.tv_select_work_address).text = workAddress
            findViewById<EditText>(R.id.tv_input_intro).setText(responsibilityDescription)
            // Maps school back to the checkbox: only -1 checks it.
            findViewById<CheckBox>(R.id.cb_vacation_work).isChecked = school == -1
        }
        // Collects the form, checks it and releases or saves the position.
        findViewById<ShapeTextView>(R.id.stv_release_position).setOnClickListener(SubmitClickListener(this))
    }

    /**
     * Reuses the benefits bottom sheet as a single-choice list: the count and confirm views are
     * hidden, and a tap on a row both records the choice and closes the sheet, so Cancel is the
     * only other way out.
     */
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
                    override fun onShow(layer: Layer) {
                        val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
                        val tvSubmit = layer.getView<TextView>(R.id.tv_confirm)
                        val rvTag = layer.getView<RecyclerView>(R.id.rv_benefit_tag)
                        val tvAllTag = layer.getView<TextView>(R.id.tv_fuli_num)
                        val tvTitle = layer.getView<TextView>(R.id.tv_benefit_title)
                        tvAllTag.visibility = View.GONE
                        tvSubmit.visibility = View.GONE
                        rvTag.layoutManager = LinearLayoutManager(this@ReleasePositionActivity)
                        tvTitle.text = "结薪方式"
                        // A new adapter is created on each show from the current salaryTypeEntity.
                        rvTag.adapter = WorkYearAdapter(salaryTypeEntity)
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
     * Settlement-method rows: the row at payWayPosition is drawn red with its tick shown, and a
     * tap calls notifyDataSetChanged so every row is redrawn and the old highlight clears.
     */
    inner class WorkYearAdapter(salaryTypeEntity: List<LabelWEntity>?) : BaseQuickAdapter<LabelWEntity, BaseViewHolder>(R.layout.item_condition_select, salaryTypeEntity?.toMutableList()) {
        val activity get() = this@ReleasePositionActivity
        override fun convert(helper: BaseViewHolder, item: LabelWEntity) {
            val name = helper.getView<TextView>(R.id.name)
            val ivSelect = helper.getView<ImageView>(R.id.iv_select)
            name.text = item.name
            if (payWayPosition == helper.adapterPosition) {
                name.textColor = resources.getColor(R.color.red)
                ivSelect.visibility = View.VISIBLE
            } else {
                name.textColor = resources.getColor(R.color.textColor)
                ivSelect.visibility = View.GONE
            }
            helper.itemView.setOnClickListener {
                payWayPosition = helper.adapterPosition
                notifyDataSetChanged()
                // salaryMethod takes the row's displayed text, which convert set from item.name.
                salaryMethod = name.text.toString()
                this@ReleasePositionActivity.findViewById<TextView>(R.id.tv_pay_way).text = salaryMethod
                anyLayer.dismiss()
            }

        }
    }

    /**
     * Builds a date-only picker limited to the range from today to the fixed end calendar and
     * opened on today; a chosen date is written as yyyy-MM-dd into the view passed to show().
     */
    fun selectTime() {
        //创建一个日期
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DATE)
        val currentDate = Date()
        val startCalendar = Calendar.getInstance()
        // set() changes only year, month and day, so the lower bound keeps the present time of
        // day.
        startCalendar.set(currentYear, currentMonth, currentDay)
        val endCalendar = Calendar.getInstance()
        endCalendar.set(2200, Calendar.DECEMBER, 28)
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            val textView = v as TextView
            if (type == 2) {
                val startStr = findViewById<ShapeTextView>(R.id.stv_start_time).text.toString()
                // getTimeCompareSize gets the start text first and the new end date second; when
                // it returns false the end view keeps its previous text.
                if (!getTimeCompareSize(startStr, getData(date))) {
                    showToast("结束时间一定要大于开始时间")
                } else {
                    textView.text = getData(date)
                }
            } else {
                textView.text = getData(date)
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(true)
                .setDividerColor(resources.getColor(R.color.divide))
                .setLineSpacingMultiplier(2f)
                .setTextColorCenter(resources.getColor(R.color.textColor))
                .setTextColorOut(resources.getColor(R.color.textColorTwo))
                .setDate(calendar)
                .setRangDate(startCalendar, endCalendar)
                .setDecorView(null)
                .build()
    }

    /**
     * Produces the 10-character yyyy-MM-dd form that the date views show and that the period
     * parsing in onCreate expects.
     */
    private fun getData(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Opens a popup below tv_unit that lists typeList, sliding in from the top.
     */
    private fun selectUnitPop() {
        anyLayer = AnyLayer.popup(findViewById<TextView>(R.id.tv_unit))
                .contentClip(true)
                .direction(Align.Direction.VERTICAL)
                .horizontal(Align.Horizontal.CENTER)
                .vertical(Align.Vertical.BELOW)
                .inside(true)
                .contentView(R.layout.pop_select_condition)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View): Animator {
                        return AnimatorHelper.createTopInAnim(target)
                    }

                    override fun createOutAnimator(target: View): Animator {
                        return AnimatorHelper.createTopOutAnim(target)
                    }
                })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    override fun onShow(layer: Layer) {
                        val rvSelect = layer.getView<RecyclerView>(R.id.rv_select)
                        rvSelect.layoutManager = LinearLayoutManager(this@ReleasePositionActivity)
                        rvSelect.adapter = SelectUnitAdapter(typeList)
                    }

                    override fun onDismiss(layer: Layer) {
                    }

                })
        anyLayer.show()
    }

    /**
     * Marks the row at salaryUnitPosition in red; a tap stores the new index, redraws all rows,
     * copies the label into tv_unit and closes anyLayer.
     */
    inner class SelectUnitAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_unit_select, list.toMutableList()) {
        val activity get() = this@ReleasePositionActivity
        override fun convert(helper: BaseViewHolder, item: String) {
            val tvName = helper.getView<TextView>(R.id.tv_name)
            val ivSelect = helper.getView<ImageView>(R.id.iv_select)
            tvName.text = item
            if (salaryUnitPosition == helper.adapterPosition) {
                tvName.textColor = resources.getColor(R.color.red)
            } else {
                tvName.textColor = resources.getColor(R.color.textColor)
            }
            helper.itemView.setOnClickListener {
                salaryUnitPosition = helper.adapterPosition
                notifyDataSetChanged()
                this@ReleasePositionActivity.findViewById<TextView>(R.id.tv_unit).text = tvName.text
                anyLayer.dismiss()
            }

        }
    }

    /**
     * Other request and result pairs leave the form unchanged; both handled branches dereference
     * data with !!, so it must not be null there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == 101) {
            findViewById<TextView>(R.id.tv_use_business).text = data!!.getStringExtra("name")
            // companyId becomes 0 when the result carries no id.
            companyId = data.getIntExtra("companyId", 0)
            companyName = data.getStringExtra("name")

        } else if (requestCode == 100 && resultCode == 103) {
            findViewById<TextView>(R.id.tv_select_work_address).text = data!!.getStringExtra("name")
            // workAddress is read back from the view, so it holds exactly the text just shown.
            workAddress = findViewById<TextView>(R.id.tv_select_work_address).text.toString()
            latitude = data.getStringExtra("lat")
            longitude = data.getStringExtra("lon")

        }
    }

    /**
     * EventBus delivers this on the main thread; ASK_SUBMIT carries the industry as
     * "parent,child", so "12,34" sets hangyeTypeParent to 12 and hangyeType to 34, while a string
     * without a comma or with non-numeric parts throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.ASK_SUBMIT -> {
                // Other event states are ignored by the empty else branch.
                val str = event.`object` as String
                val strSplit = str.split(",")
                hangyeTypeParent = Integer.parseInt(strSplit[0])
                hangyeType = Integer.parseInt(strSplit[1])
            }
            else -> {
            }
        }
    }

}
