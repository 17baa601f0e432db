/*
 * Shows a list of submitted people and lets the user filter it by service, by company and by a
 * time range. The "type" intent extra picks the mode. Type 1 uses ShopManagerViewModel with
 * single-select popups for service and company. Other types use ServiceViewModel with a
 * multi-select company popup. Popups and EventBus messages write the filter fields (serviceId,
 * companyId, ids/names, startTime/endTime), and each change calls getData, which replaces the list
 * and shows the total. The anyLayer field holds the popup most recently built, and the checkbox
 * listeners build it on check before they can dismiss it on uncheck.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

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
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_submit_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * 提报名单
 */
class SubmitListActivity : BaseActionBarActivity() {

    private var pvTime: TimePickerView? = null


    var timeType = 0

    //1 商铺 2服务商
    private var type = 0

    /**
     * Both ViewModels are made straight from NewInstanceFactory, not through a provider bound to
     * this activity, so they are not kept in the activity's ViewModelStore across configuration
     * changes.
     */
    private val viewModelShop: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    private val viewModelService: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }
    private val adapter: Adapter by lazy { Adapter() }
    /**
     * Filled in onCreate only for type 1. PopupAdapter wraps this same list object, so rows added
     * by the callback show on the next popup bind.
     */
    private var typeServiceList: MutableList<FilterSubmitEntity> = ArrayList()
    /**
     * Reassigned each time a popup opens, so the dismiss calls in the checkbox listeners and row
     * clicks reach the latest popup. The uncheck branches need an earlier check to have set it.
     */
    private lateinit var anyLayer: Layer

    //1 类型 2 公司
    var typePop = 0

    //筛选用的公司列表
    private var typeBusinessList: MutableList<FilterSubmitEntity> = ArrayList()
    /**
     * Adapter positions of the picked rows in the single-select popup. Both start at 0, so the
     * first row shows as selected before any pick.
     */
    var currentServicePosition = 0
    var currentBusinessPosition = 0

    /**
     * Empty until a TEST_IN_MIND_MODEL event sets them, and passed as they are to both list
     * queries.
     */
    var startTime = ""
    var endTime = ""

    //公司id,服务id
    var companyId = 0
    /**
     * Used only by the type 1 query, and stay 0 until a row in the matching popup is clicked.
     */
    var serviceId = 0

    //批量选择公司的id
    var ids = mutableListOf<Int>()
    /**
     * Kept in step with ids for the multi-select popup: each add or remove touches both. names
     * restores check marks and builds the checkbox label.
     */
    var names = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the synthetic view references below read from it.
        setContentView(R.layout.activity_submit_list)
        registerEvent()
        setActionBarTitle("提报名单")
        refreshLayout_submit.isEnabled = false
        // Only 1 and 2 change the visibility of ll_up_report. Any other value leaves its layout
        // default.
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            ll_up_report.visibility = View.VISIBLE
        } else if (type == 2) {
            ll_up_report.visibility = View.GONE
        }

        //1.商铺根据自己服务拉去分类 2.服务商 根据加盟商来筛选
        if (type == 1) viewModelShop.getSubmitSBList {
            it.data.serviceList.forEach {
                typeServiceList.add(FilterSubmitEntity(it.id, it.name))
            }
            it.data.companyList.forEach {
                typeBusinessList.add(FilterSubmitEntity(it.id, it.companyName))
            }
        } else {
            // Any type other than 1 loads only companies, so typeServiceList stays empty in that
            // mode.
            viewModelService.getServiceCompanyList({
                it.forEach { company ->
                    typeBusinessList.add(FilterSubmitEntity(company.id, company.companyName))
                }
            })
        }
        initRecycle()
        initCheckListener()
    }

    //选择监听
    private fun initCheckListener() {
        // Checking opens the popup and unchecking dismisses it. The popup's onDismiss unchecks
        // both condition boxes, so closing it by any route resets them.
        cb_up_report.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_up_report.paint.isFakeBoldText = true
                // typePop is set before the popup is built, because onShow and PopupAdapter read
                // it to choose the list and the highlighted position.
                typePop = 1
                initPopup()
            } else {
                anyLayer.dismiss()
            }
        }

        cbPositionType.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cbPositionType.paint.isFakeBoldText = true
                typePop = 2
                // Type 1 picks one company. Other types pick several companies through the
                // confirm/cancel popup.
                if (type == 1) initPopup() else initMutilPopup()
            } else {
                anyLayer.dismiss()
            }
        }

        cbFilter.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cbFilter.paint.isFakeBoldText = true
                // The filter dialog is opened by the shared utility and closed through
                // closeCommonDialog when the box is unchecked.
                filterDialog(this, ll_submit_list, cb_up_report, cbFilter, cbPositionType, cbFilter)
            } else {
                closeCommonDialog()
            }
        }
    }

    //初始化recyclerView
    private fun initRecycle() {
        recyclerView_submit.layoutManager = LinearLayoutManager(this)
        recyclerView_submit.adapter = adapter
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        getData()
    }

    //查询列表
    fun getData() {
        // The loading indicator is cleared only inside the success callbacks below.
        loading(true)
        //1.商铺根据自己服务拉取分类 2.服务商 根据加盟商来筛选
        if (type == 1) {
            // Type 1 filters by companyId, serviceId and the time range. Other types filter by the
            // ids list and the time range.
            viewModelShop.getSubmitSearchList(companyId, serviceId, startTime, endTime) {
                loading(false)
                // setNewInstance replaces the whole list, so every filter change shows a fresh
                // first page.
                adapter.setNewInstance(it.data.list)
                // The confirm button shows only the count, for example totalCount 12 gives "共12人".
                // Its click handler does nothing.
                setConfirmButtonOnClickListener("共" + it.data.totalCount + "人", R.color.textColor) {

                }
            }
        } else {
            viewModelService.getServiceSubmitList(ids, startTime, endTime) {
                loading(false)
                adapter.setNewInstance(it.data.list)
                setConfirmButtonOnClickListener("共" + it.data.totalCount + "人", R.color.textColor) {

                }
            }
        }

    }

    //单选的弹窗
    private fun initPopup() {
        // Popup anchored below ll_submit_list, clipped inside it, sliding in from the top over a
        // dimmed background.
        anyLayer = AnyLayer.popup(ll_submit_list).contentClip(true)
            .direction(Align.Direction.VERTICAL).horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW)
            .inside(true).contentView(R.layout.pop_select_condition)
            .backgroundColorRes(R.color.dialog_bg)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createTopInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createTopOutAnim(target)
                }
            }).onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onDismiss(layer: Layer) {
                    findViewById<CheckBox>(R.id.cb_up_report).isChecked = false
                    findViewById<CheckBox>(R.id.cbPositionType).isChecked = false
                    cb_up_report.paint.isFakeBoldText = false
                    cbPositionType.paint.isFakeBoldText = false
                }

                // The adapter is rebuilt on every show, so it reflects the current typePop and the
                // current position fields.
                override fun onShow(layer: Layer) {
                    layer.getView<RecyclerView>(R.id.rv_select).apply {
                        layoutManager = LinearLayoutManager(this@SubmitListActivity)


                        // typePop 1 shows the service list and 2 the company list. Any other value
                        // leaves the RecyclerView without an adapter.
                        if (typePop == 1) {
                            adapter = PopupAdapter(typeServiceList)
                        } else if (typePop == 2) {
                            adapter = PopupAdapter(typeBusinessList)
                        }

                    }
                }
            })
        anyLayer.show()
    }

    //多选弹窗
    private fun initMutilPopup() {
        // Same placement and animation as initPopup, but with a layout that has confirm and cancel
        // buttons, and a selection held in ids/names rather than in one id.
        anyLayer = AnyLayer.popup(ll_submit_list).contentClip(true)
            .direction(Align.Direction.VERTICAL).horizontal(Align.Horizontal.CENTER)
            .vertical(Align.Vertical.BELOW).inside(true).contentView(R.layout.pop_have_submit_list)
            .backgroundColorRes(R.color.dialog_bg)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createTopInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createTopOutAnim(target)
                }
            }).onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onDismiss(layer: Layer) {
                    findViewById<CheckBox>(R.id.cb_up_report).isChecked = false
                    findViewById<CheckBox>(R.id.cbPositionType).isChecked = false
                    cb_up_report.paint.isFakeBoldText = false
                    cbPositionType.paint.isFakeBoldText = false
                }

                override fun onShow(layer: Layer) {
                    layer.getView<RecyclerView>(R.id.rv_select).apply {
                        layoutManager = LinearLayoutManager(this@SubmitListActivity)
                        adapter = PopupMutilAdapter(typeBusinessList)
                    }

                    val tvConfirm = layer.getView<ShapeTextView>(R.id.stv_confirm)
                    val tvCancel = layer.getView<ShapeTextView>(R.id.stv_cancel)
                    // Confirm needs at least one picked company. Since ids and names grow
                    // together, a non-empty ids list means names has at least one entry to join.
                    tvConfirm.setOnClickListener {
                        if (ids.size == 0) {
                            showToast("请先选择公司！")
                        } else {
                            // If "不限" is among the picks the label is just "不限". Otherwise names
                            // are joined with commas and the last one is cut, for example
                            // ["A","B"] gives "A,B," and then "A,B".
                            if (names.contains("不限")) {
                                cbPositionType.text = "不限"
                            } else {
                                var id = ""
                                names.forEach {
                                    id = id + it + ","
                                }
                                id = id.substring(0, id.length - 1)
                                cbPositionType.text = id
                            }
                            // The query runs with the new ids before the popup closes.
                            getData()
                            layer.dismiss()
                        }
                    }
                    // Cancel only closes the popup. Picks made before it stay in ids/names and
                    // apply to the next getData, such as one triggered by a time filter.
                    tvCancel.setOnClickListener {
                        layer.dismiss()
                    }

                }
            })
        anyLayer.show()
    }

    /**
     * Single-select row adapter. typePop chooses which stored position marks the highlighted row.
     */
    inner class PopupAdapter(list: MutableList<FilterSubmitEntity>) :
        BaseQuickAdapter<FilterSubmitEntity, BaseViewHolder>(
            R.layout.item_condition_select, list
        ) {
        override fun convert(holder: BaseViewHolder, item: FilterSubmitEntity) {
            holder.getView<TextView>(R.id.name).text = item.name
            if (typePop == 1) {
                if (currentServicePosition == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.name).textColor = this@SubmitListActivity.resources.getColor(R.color.red)
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.name)
                        .textColor = this@SubmitListActivity.resources.getColor(R.color.textColorTwo)
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                }
            } else {
                if (currentBusinessPosition == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.name).textColor = this@SubmitListActivity.resources.getColor(R.color.red)
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.name)
                        .textColor = this@SubmitListActivity.resources.getColor(R.color.textColorTwo)
                    holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
                }
            }
            // A row click writes the picked name onto the matching checkbox, stores the row
            // position and id, closes the popup and reloads. For example, tapping row 2 of the
            // company list sets currentBusinessPosition to 2 and companyId to that entry's id.
            holder.itemView.setOnClickListener {
                if (typePop == 1) {
                    findViewById<CheckBox>(R.id.cb_up_report).text = item.name
                    currentServicePosition = holder.adapterPosition
                    serviceId = item.id
                } else {
                    findViewById<CheckBox>(R.id.cbPositionType).text = item.name
                    currentBusinessPosition = holder.adapterPosition
                    companyId = item.id
                }
                anyLayer.dismiss()
                getData()
            }
        }
    }

    /**
     * Multi-select row adapter over the company list. Each row is a CheckBox whose state is
     * mirrored into ids/names.
     */
    inner class PopupMutilAdapter(list: MutableList<FilterSubmitEntity>) :
        BaseQuickAdapter<FilterSubmitEntity, BaseViewHolder>(
            R.layout.item_mutiple_condition_select, list
        ) {
        override fun convert(holder: BaseViewHolder, item: FilterSubmitEntity) {

            val view = holder.getView<CheckBox>(R.id.name)
            view.text = item.name

            // Checked state is restored by matching the row's text against names, so picks made
            // earlier show again when the popup is reopened. A reused row first drops the check
            // of the company it showed before.
            view.isChecked = false
            names.forEach {
                if (view.text.toString() == it) {
                    view.isChecked = true
                }
            }

            // Runs after the CheckBox has toggled itself, so isChecked is the new state. Checked
            // adds the id and name, and unchecked removes one matching entry from each.
            view.setOnClickListener {
                if (view.isChecked) {
                    ids.add(item.id)
                    names.add(item.name)
                } else {
                    ids.remove(item.id)
                    names.remove(item.name)
                }
            }

        }
    }

    /**
     * Result list adapter for ResumeEntity rows. It binds avatar, company, post details and the
     * base-info line.
     */
    inner class Adapter :
        BaseQuickAdapter<ResumeEntity, BaseViewHolder>(R.layout.item_submit_list), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: ResumeEntity) {
            val ivIcon = holder.getView<CircleImageView>(R.id.cv_icon)
            val ivCompanyLogo = holder.getView<CircleImageView>(R.id.cv_company_logo)
            val ivSex = holder.getView<ImageView>(R.id.iv_sex)
            val tvUserBaseInfo = holder.getView<TextView>(R.id.tv_user_base_info)
            item.imageHead.loadImage(ivIcon)
            // company and postRelease are nullable, so a missing company or post passes null to
            // loadImage and setText.
            item.company?.image1.loadImage(ivCompanyLogo)
            holder.setText(R.id.tv_user_name, item.name)
                .setText(R.id.tv_company_name, item.company?.companyName)
                .setText(R.id.tv_submit_interview_time, item.submitTime + "提报")
                .setText(R.id.tv_user_position, item.postRelease?.workName)
                .setText(R.id.tv_user_salary, item.postRelease?.monthlySalary)
                .setText(R.id.tv_user_location, item.postRelease?.workAddress)

            val ed = item.education
            val wo = item.workExperience

            // Placeholder only when both are null or blank. Otherwise the line is age, education
            // and experience, with a missing part left empty. For example, age 25, "本科" and null
            // give "25岁 . 本科 . ".
            if (ed.isNullOrBlank() && wo.isNullOrBlank()) {
                tvUserBaseInfo.text = "暂无基本信息"
            } else {
                tvUserBaseInfo.text = "${item.age}岁 . ${ed.orEmpty()} . ${wo.orEmpty()}"
            }
            // "1" or "男" picks the male icon. Any other value, null included, picks the female
            // icon.
            if (item.sex == "1" || item.sex == "男") {
                ivSex.backgroundResource = R.mipmap.icon_nan
            } else {
                ivSex.backgroundResource = R.mipmap.icon_nv
            }
        }
    }


    /**
     * 监听筛选
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        // Filter results come back from the filter dialog through EventBus on the main thread.
        // Other states are ignored.
        when (event.state) {
            EventMessage.EventState.TEST_IN_MIND_MODEL -> {

                // The payload is read as "start,end" and split on commas, with index 0 used as
                // start and index 1 as end. A string without a comma has no index 1, so split[1]
                // throws.
                val split = (event.`object` as String).split(",")

                startTime = split[0]
                endTime = split[1]
                getData()

            }
            EventMessage.EventState.TEST_WRITE_MODEL -> {
                // This state closes the current filter dialog and opens a new one with the same
                // views.
                closeCommonDialog()
                filterDialog(this, ll_submit_list, cb_up_report, cbFilter, cbPositionType, cbFilter)
            }
            else -> {
            }
        }
    }

}
