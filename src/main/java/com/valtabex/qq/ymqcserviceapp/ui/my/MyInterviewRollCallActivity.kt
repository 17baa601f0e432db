/*
 * Shows a list of interview candidates and lets the user narrow it with dropdown popups above the
 * list and a date-range filter. The intent extra "type" selects one of two modes. In mode 1,
 * provider and company choices come from ShopManagerViewModel, and the query uses one companyId
 * and one serviceId. In any other mode, only companies are loaded from ServiceViewModel, and the
 * query uses the multi-select ids list. Every filter change writes into the activity's shared
 * fields and then calls getData(), which reloads the whole list and the total-count label. The
 * date range comes either from the local filterDialog panel and its time picker, or from the
 * shared filter panel through messages handled in onMessageEvent.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.FilterSubmitEntity
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.closeCommonDialog
import com.valtabex.qq.ymqcserviceapp.utils.filterDialog
import com.valtabex.qq.ymqcserviceapp.utils.getTimeCompareSize
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_my_interview_roll_call.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Filter state lives in the mutable fields below. Popups, adapters and callbacks read and write
 * these fields directly, and getData() sends whatever values they hold at the moment it is called.
 */
class MyInterviewRollCallActivity : BaseActionBarActivity() {
    /**
     * Both ViewModels are created directly by NewInstanceFactory inside the lazy delegate, so each
     * is a plain instance held by this activity rather than one taken from its ViewModelStore.
     */
    private val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }
    private val viewModelService by lazy { ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java) }
    private val adapter by lazy { Adapter()}
    /**
     * The mode read from the intent in onCreate. Only the value 1 takes the single-select path;
     * every other value, including the default 0, takes the multi-select path.
     */
    private var type = 0
    /**
     * Choice lists for the popups, filled asynchronously in onCreate. A popup binds to the list
     * object itself, so it shows the entries that are present when it opens.
     */
    private var typeServiceList: MutableList<FilterSubmitEntity> = mutableListOf()
    private var typeBusinessList: MutableList<FilterSubmitEntity> = mutableListOf()
    /**
     * Ids used by mode 1 queries; each stays 0 until a row is picked in the matching popup.
     */
    var serviceId = 0
    var companyId = 0
    /**
     * Set to 1 while the start date is being picked and 2 for the end date; the picker callback
     * reads it to decide which field to write.
     */
    var timeType = 0
    /**
     * Dates are stored as yyyy-MM-dd strings, and an empty string means no date has been chosen.
     * The panel's confirm button and the picker's ordering check treat a blank value as unset.
     */
    var startTime = ""
    var endTime = ""
    private lateinit var anyLayer: Layer
    /**
     * Set to 1 while the provider popup is open and 2 while the company popup is open.
     * PopupAdapter reads it to choose which saved position to highlight and which field a click
     * writes.
     */
    private var typePop = 0
    /**
     * Adapter positions of the last picked rows. Because they start at 0, the first row shows as
     * selected before any pick is made.
     */
    private var currentBusinessPosition = 0
    private var currentServicePosition = 0
    private lateinit var anyLayerD: Layer
    /**
     * Parallel multi-select state for the non-1 mode. ids is sent to getServiceInterviewList,
     * while names drives the checkbox states and the company label. PopupMutilAdapter always adds
     * or removes an entry in both lists together.
     */
    var ids = mutableListOf<Int>()
    var names = mutableListOf<String>()
    /**
     * Rebuilt by every selectTime call, so each open of the picker gets a fresh instance.
     */
    private var pvTime: TimePickerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_interview_roll_call)
        registerEvent()
        setActionBarTitle("面试名单")
        // Pull-to-refresh is turned off, so the list reloads only through getData().
        refreshLayout_interview.isEnabled = false
        type=intent.getIntExtra("type",0)
        // Only the values 1 and 2 change this visibility; any other value keeps the layout's own
        // setting.
        if (type==1){
            ll_up_report.visibility=View.VISIBLE
        }else if (type==2){
            ll_up_report.visibility=View.GONE
        }
        if (type==1){
            // Entries are appended to the lists inside the callback without clearing them first.
            viewModelShop.getInterviewSBList {
                for (i in it.data.serviceList){
                    typeServiceList.add(FilterSubmitEntity(i.id,i.name))
                }
                for (i in it.data.companyList){
                    typeBusinessList.add(FilterSubmitEntity(i.id,i.companyName))
                }
            }
        }else{
            // In this mode only the company list gets entries, and typeServiceList stays empty.
            viewModelService.getServiceCompanyList {
                for (business in it){
                    typeBusinessList.add(FilterSubmitEntity(business.id,business.companyName))
                }
            }
        }
        // initRecycle ends with getData(), so the first load runs with every filter at its
        // default.
        initRecycle()
        initCheckListener()
    }

    private fun initCheckListener() {
        //服务商
        cb_up_report.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                // Bold text marks the open dropdown; onDismiss clears it again.
                cb_up_report.paint.isFakeBoldText=true
                typePop=1
                // Each check builds and shows a new layer into anyLayer. Unchecking dismisses
                // whichever layer was stored last.
                initPopup()
            }else{
                anyLayer.dismiss()
            }

        }
        //商圈
        cb_all_business.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                cb_all_business.paint.isFakeBoldText=true
                typePop= 2
                // Mode 1 picks a single company, while other modes use the multi-select popup with
                // confirm and cancel buttons.
                if (type==1){
                    initPopup()
                }else{
                    initMutilPopup()
                }
            }else{
                anyLayer.dismiss()
            }

        }
        //筛选
        cb_Filter.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                // The filter panel's result comes back through onMessageEvent.
                filterDialog(
                    this,
                    ll_interview_list,
                    cb_up_report,
                    cb_Filter,
                    cb_all_business,
                    cb_Filter
                )
            }else{
                // Closes the panel that the imported filterDialog opened.
                closeCommonDialog()
            }

        }
    }

    private fun initRecycle() {
        recyclerView_interview.layoutManager=LinearLayoutManager(this)
        recyclerView_interview.adapter=adapter
        // Shown whenever the adapter holds no rows, including after a query that returns an empty
        // list.
        adapter.setEmptyView(View.inflate(this,R.layout.empty_data_layout,null))
        getData()
    }

    /**
     * The query depends on the mode. Mode 1 sends companyId, serviceId and the dates; other modes
     * send ids and the dates. The loading indicator stays up until the callback runs.
     */
    fun getData(){
        if (type==1){
            loading(this,true)
            viewModelShop.getInterviewSearchList(companyId, serviceId, startTime, endTime
            ) {
                loading(this,false)
                // setNewInstance replaces every row, so each filter change shows only the newest
                // result set.
                adapter.setNewInstance(it.data.list)
                // Uses the action-bar button as a label for totalCount, with a click handler that
                // does nothing.
                setConfirmButtonOnClickListener(
                    "共${it.data.totalCount}人",
                    R.color.textColor
                ) {
                }
            }
        }else{
            loading(this,true)
            viewModelService.getServiceInterviewList(ids, startTime, endTime
            ) {
                loading(this,false)
                adapter.setNewInstance(it.data.list)
                setConfirmButtonOnClickListener(
                    "共${it.data.totalCount}人",
                    R.color.textColor
                ) {

                }
            }
        }

    }
    private fun initPopup() {
        // The popup is anchored below ll_interview_list and drops in from the top. Its content is
        // clipped to that area.
        anyLayer = AnyLayer.popup(ll_interview_list)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.pop_select_condition)
            .backgroundColorRes(R.color.dialog_bg)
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
                    // onShow runs on every display and binds a new adapter to the current list, so
                    // the highlight reflects the latest saved positions.
                    val recycler = layer.getView<RecyclerView>(R.id.rv_select)
                    val layoutManager = LinearLayoutManager(this@MyInterviewRollCallActivity)
                    recycler.layoutManager = layoutManager
                    if (typePop == 1) {
                        recycler.adapter = PopupAdapter(typeServiceList)
                    } else {
                        recycler.adapter = PopupAdapter(typeBusinessList)
                    }

                }

                // Clears both dropdown checkboxes, since either one may have opened this popup.
                override fun onDismiss(layer: Layer) {
                    cb_up_report.isChecked = false
                    cb_all_business.isChecked = false
                    cb_up_report.paint.isFakeBoldText=false
                    cb_all_business.paint.isFakeBoldText=false
                }
            })
        anyLayer.show()
    }
    /**
     * A local date-range panel, separate from the imported filterDialog that takes arguments.
     * selectTime's callback reopens it after each pick.
     */
    fun filterDialog() {
        anyLayerD = AnyLayer.popup(ll_interview_list)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.dialog_service_filter)
            .backgroundColorRes(R.color.dialog_bg)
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
                    val resetTime = layer.getView<ShapeTextView>(R.id.stv_again_set)
                    val confirm = layer.getView<ShapeTextView>(R.id.stv_confirm)
                    val minTime = layer.getView<ShapeTextView>(R.id.stv_start_time)
                    val maxTime = layer.getView<ShapeTextView>(R.id.stv_end_time)
                    // The labels show stored dates when present, so the panel keeps earlier picks
                    // after it is reopened.
                    if (!startTime.isNullOrBlank()){
                        minTime.text=startTime
                    }
                    if (!endTime.isNullOrBlank()){
                        maxTime.text=endTime
                    }
                    // The panel is dismissed before the picker opens. Passing minTime to show()
                    // makes it the v argument in the picker callback, which writes the chosen date
                    // into it.
                    minTime.setOnClickListener {
                        timeType = 1
                        layer.dismiss()
                        selectTime()
                        pvTime!!.show(minTime)
                        }
                    maxTime.setOnClickListener {
                        timeType = 2
                        layer.dismiss()
                        selectTime()
                        pvTime!!.show(maxTime)
                        }
                    // Clears the dates and labels only. No reload happens until confirm is
                    // pressed.
                    resetTime.setOnClickListener {
                        startTime=""
                        endTime=""
                        minTime.text = "开始时间"
                        maxTime.text = "结束时间"
                    }
                    // Both dates are required. Only after both are set does the panel close and
                    // reload the list.
                    confirm.setOnClickListener {
                        if (startTime.isBlank()) {
                            showToast("请选择开始时间")
                        } else if (endTime.isBlank()) {
                            showToast("请选择结束时间")
                        }else{
                            layer.dismiss()
                            getData()
                        }
                    }
                }
                override fun onDismiss(layer: Layer) {
                    findViewById<CheckBox>(R.id.cb_Filter).isChecked = false
                    findViewById<CheckBox>(R.id.cb_Filter).paint.isFakeBoldText=false
                }


            })
        anyLayerD.show()
    }
    /**
     * Builds a year-month-day picker that ranges from the dateStart value up to today and starts
     * on today.
     */
    fun selectTime() {
        val selectedDate = Calendar.getInstance()
        val year = selectedDate.get(Calendar.YEAR)
        val month = selectedDate.get(Calendar.MONTH)
        val day = selectedDate.get(Calendar.DATE)

        //开始时间，即可选择的最小时间
        val dateStart = Calendar.getInstance()
        // Calendar months are zero-based, so month 1 here is February.
        dateStart.set(1900, 1, 1)
        //结束时间，即可选择的最大时间
        val dateEnd = Calendar.getInstance()
        dateEnd.set(year, month, day)
        // For an end date, the check is getTimeCompareSize(startTime, picked). For a start date,
        // the check is getTimeCompareSize(picked, endTime), and it runs only when an end date
        // already exists. A false result shows a toast and leaves the stored value unchanged.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            // 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
            val tvTimes = v as TextView
            if (timeType == 2) {
                if (!getTimeCompareSize(startTime, getData(date))) {
                    showToast("结束时间一定要大于开始时间")
                } else {
                    tvTimes.text = getData(date)
                    endTime = getData(date).toString()
                }
            } else if (endTime.isNotBlank() && !getTimeCompareSize(getData(date), endTime)) {
                showToast("结束时间一定要大于开始时间")
            } else {
                tvTimes.text = getData(date)
                startTime = getData(date).toString()
            }
            // The panel is reopened whether the pick was accepted or rejected.
            filterDialog()
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setDividerColor(resources.getColor(R.color.divide))
            .setLineSpacingMultiplier(2.0f)
            .setTextColorCenter(resources.getColor(R.color.textColor)) //设置选中项文字颜色
            .setTextColorOut(resources.getColor(R.color.textColorTwo))
            .setDate(selectedDate) // 如果不设置的话，默认是系统时间
            .setRangDate(dateStart, dateEnd) //起始终止年月日设定
            .setDecorView(null)
            .build()
    }
    /**
     * Formats with the pattern yyyy-MM-dd using the default locale and time zone, zero-padding
     * month and day; a March date gives "-03-".
     */
    private fun getData(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }
    /**
     * Multi-select company popup. The ids and names lists persist between openings, and changes to
     * them are applied only when confirm is pressed.
     */
    private fun initMutilPopup() {
        anyLayer = AnyLayer.popup(ll_interview_list)
            .contentClip(true)
            .direction(Align.Direction.VERTICAL)
            .horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true)
            .contentView(R.layout.pop_have_submit_list)
            .backgroundColorRes(R.color.dialog_bg)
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
                    val recycler = layer.getView<RecyclerView>(R.id.rv_select)
                    val layoutManager = LinearLayoutManager(this@MyInterviewRollCallActivity)
                    recycler.layoutManager = layoutManager
                    recycler.adapter = PopupMutilAdapter(typeBusinessList)
                    val confirm = layer.getView<ShapeTextView>(R.id.stv_confirm)
                    val cancel = layer.getView<ShapeTextView>(R.id.stv_cancel)
                    confirm.setOnClickListener {
                        // Requires at least one company before confirming.
                        if (ids.size == 0) {
                            showToast("请先选择公司！")
                        } else {
                            // When the "不限" entry is selected, the label shows only that entry.
                            if (names.contains("不限")){
                                cb_all_business.text="不限"

                            }else{
                                // Joins the names and drops the trailing comma. For example, names
                                // ["A","B"] builds "A,B," and substring gives "A,B".
                                var builder=StringBuilder()
                                for (i in names){
                                    builder.append(i)
                                    builder.append(",")
                                }
                                val joinedNames =
                                    builder.toString().substring(0, builder.toString().length - 1)
                                cb_all_business.text=joinedNames
                            }
                            getData()
                            layer.dismiss()
                        }
                    }
                    //取消
                    cancel.setOnClickListener {
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {
                    cb_up_report.isChecked = false
                    cb_all_business.isChecked = false
                    cb_up_report.paint.isFakeBoldText=false
                    cb_all_business.paint.isFakeBoldText=false
                }

            })
        anyLayer.show()
    }
    /**
     * EventBus delivers these events on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.TEST_IN_MIND_MODEL -> {//高级筛选返回时间
                // The payload is a single "start,end" string.
                val times = event.`object` as String
                // Only the first two parts are used; a payload such as "a,b" sets startTime to a
                // and endTime to b.
                val time = times.split(",")
                startTime = time[0]
                endTime = time[1]
                getData()
            }
            EventMessage.EventState.TEST_WRITE_MODEL -> {//高级筛选重选
                // The shared panel is closed and then built again from scratch.
                closeCommonDialog()
                filterDialog(this, ll_interview_list, cb_up_report, cb_Filter, cb_all_business, cb_Filter)
            }
        }
    }
    /**
     * Binds one candidate row. Fields reached through the nullable company and postRelease are
     * passed on even when they are null.
     */
    inner class Adapter() : BaseQuickAdapter<ResumeEntity, BaseViewHolder>(R.layout.item_submit_list),
            LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: ResumeEntity) {
            val icon = holder.getView<CircleImageView>(R.id.cv_icon)
            val cvCompanyIcon = holder.getView<CircleImageView>(R.id.cv_company_icon)
            val sex = holder.getView<ImageView>(R.id.iv_sex)
            loadImage(item.imageHead, icon)
            loadImage(item.company?.image1, cvCompanyIcon)
            holder.setText(R.id.tv_user_name, item.name)
                .setText(R.id.tv_user_company_name, item.company?.companyName)
                .setText(R.id.tv_submit_interview_time, "${item.createTime}邀面试")
                .setText(
                    R.id.tv_user_base_info,
                    "${item.age}岁 . ${item.education} . ${item.workExperience}"
                )
                .setText(
                    R.id.tv_user_position,
                    item.postRelease?.workName
                )
                .setText(
                    R.id.tv_user_salary,
                    item.postRelease?.monthlySalary
                )
                .setText(R.id.tv_address, item.postRelease?.workAddress)
            // Any sex value other than "1", including null, gets the second icon.
            if (item.sex == "1") {
                sex.setBackgroundResource(R.mipmap.icon_nan)
            } else {
                sex.setBackgroundResource(R.mipmap.icon_nv)
            }
        }
    }
    /**
     * Single-select list. The rows and the click result depend on typePop at bind time and at
     * click time.
     */
    inner class PopupAdapter(list: MutableList<FilterSubmitEntity>) :
        BaseQuickAdapter<FilterSubmitEntity, BaseViewHolder>(R.layout.item_condition_select, list) {
        override fun convert(holder: BaseViewHolder, item: FilterSubmitEntity) {
            holder.getView<TextView>(R.id.name).text = item.name
            if (typePop==1){
                if (currentServicePosition == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.name).setTextColor(resources.getColor(R.color.red))
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.name)
                        .setTextColor(resources.getColor(R.color.textColorTwo))
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                }
            }else{
                if (currentBusinessPosition == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.name).setTextColor(resources.getColor(R.color.red))
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.name)
                        .setTextColor(resources.getColor(R.color.textColorTwo))
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                }

            }
            // A click saves the row's name, position and id into the fields for the open popup,
            // reloads the list, and closes the popup.
            holder.itemView.setOnClickListener {
                if (typePop==1){
                    cb_up_report.text=item.name
                    currentServicePosition=holder.adapterPosition
                    serviceId=item.id
                }else{
                    cb_all_business.text=item.name
                    currentBusinessPosition=holder.adapterPosition
                    companyId = item.id
                }
                getData()
                anyLayer.dismiss()
            }
        }
    }

    /**
     * Multi-select list over typeBusinessList. Clicks change the shared ids and names, and nothing
     * is reloaded until the popup is confirmed.
     */
    inner class PopupMutilAdapter(list: MutableList<FilterSubmitEntity>) :
        BaseQuickAdapter<FilterSubmitEntity, BaseViewHolder>(R.layout.item_mutiple_condition_select, list) {
        override fun convert(holder: BaseViewHolder, item: FilterSubmitEntity) {
            val checkBox = holder.getView<CheckBox>(R.id.name)
            checkBox.setText(item.name)
            // A box is checked only when its label is in names, so reopening the popup or a row
            // reused while scrolling shows the earlier choice. Matching is by display name, not
            // by id.
            checkBox.setChecked(false)
            for (n in names) {
                if (checkBox.text.toString() == n) {
                    checkBox.setChecked(true)
                }
            }
            // The click listener runs after the box has toggled, so isChecked already holds the
            // new state. ids.remove(item.id) takes an Int and so removes by value, not by index.
            checkBox.setOnClickListener { v: View? ->
                if (checkBox.isChecked) {
                    ids.add(item.id)
                    names.add(item.name)
                } else {
                    ids.remove(item.id)
                    names.remove(item.name)
                }
            }
        }
    }
}
