/*
 * Shows a paged, filterable list of positions and lets the user swap a résumé from its old
 * position to a chosen one. Every filter change, whether from the search box, the three top
 * checkboxes with their shared dialog, the right-side filter dialog or an EventBus message,
 * updates a query field and then calls onRefresh. onRefresh clears the list and resets paging, and
 * getData sends all the query fields with the next page number. Replies that arrive after a newer
 * request are dropped. Tapping match on a row posts the new and old position ids and, on success,
 * returns result 133 to the caller.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import android.animation.Animator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import com.valtabex.qq.ymqcserviceapp.utils.closeFilterDialog
import com.valtabex.qq.ymqcserviceapp.utils.showPCADialog
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_change_position.*

import org.jetbrains.anko.startActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class ChangePositionActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Renames the generated JVM getter to getResumeUserId, so the property does not compile to a
     * method named getUserId.
     */
    @get:JvmName("getResumeUserId")
    var userId = 0
    /**
     * Built by calling the factory directly, not through a ViewModelProvider owner, so the
     * instance lives only as long as this activity object.
     */
    internal val viewModelService: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }
    /**
     * Read from the "oldPostId" extra and sent with every match request, next to the id of the
     * tapped row.
     */
    var oldPostId = 0 //原来的岗位
    private val adapter: Adapter by lazy { Adapter() }
    /**
     * Holds the page last requested, with 0 meaning none. getData increments it before each
     * request, so a refresh always asks for page 1.
     */
    var pageNo = 0
    // Counts the page requests; only the reply to the latest one is shown.
    private var requests = 0
    /**
     * Set to 1, 2 or 3 by whichever top checkbox was checked, and passed to showPCADialog.
     */
    var mType = 0
    /**
     * The fields from here to type are sent with every list request. They keep their values until
     * an event, the search box or the filter dialog changes them.
     */
    var searchArea: String = ""
    var hangyeType = 0 //行业工种-行业类别
    var hangyeTypeParent = 0 //行业工种-行业父类别
    var postType = ""
    var workType: String = ""
    var searchWord: String = ""
    var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_position)

        setStatusBarDarkMode()
        registerEvent()
        cbFilter.text = "筛选"

        // The "id" extra, or 0 if it is absent. It is sent both with the list query and with the
        // match call.
        userId= intent.getIntExtra("id", 0)
        oldPostId = intent.getIntExtra("oldPostId", 0)
        initRecycleView()

        // The three top checkboxes share one pattern: checking sets mType, bolds the label and
        // opens the shared dialog with all four checkboxes, and unchecking closes it.
        cbWorkArea.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mType = 1
                cbWorkArea.paint.isFakeBoldText = true
                showPCADialog(
                    this,
                    llTop,
                    cbWorkArea,
                    cbIndustryClassify,
                    cbPositionType,
                    cbFilter,
                    mType
                )
            } else {
                closeFilterDialog()
            }
        }

        cbIndustryClassify.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mType = 2
                cbIndustryClassify.paint.isFakeBoldText = true
                showPCADialog(
                    this,
                    llTop,
                    cbWorkArea,
                    cbIndustryClassify,
                    cbPositionType,
                    cbFilter,
                    mType
                )
            } else {
                closeFilterDialog()
            }

        }
        cbPositionType.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mType = 3
                cbPositionType.paint.isFakeBoldText = true
                showPCADialog(
                    this,
                    llTop,
                    cbWorkArea,
                    cbIndustryClassify,
                    cbPositionType,
                    cbFilter,
                    mType
                )
            } else {
                closeFilterDialog()
            }
        }

        // Only checking opens the dialog. The dialog's onDismiss unchecks the box again.
        cbFilter.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                filterRightDialog()
            }
        }


        // Returning true consumes the search key. Blank input only shows a toast and keeps the
        // previous query.
        edt_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchWord = edt_search.text.toString()
                if (searchWord.isBlank()) {
                    showToast("请先输入您想搜索的内容！")
                } else {
                    onRefresh()
                }
                true
            } else {
                false
            }
        }

        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // searchWord otherwise changes only on the search key, so typing alone never reloads.
            // Only clearing the box resets the query and reloads.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString()
                        .isBlank()
                ) { //搜索内容被清空时
                    searchWord = ""
                    onRefresh() //把列表恢复原状
                }
            }

        })
    }

    /**
     * onRefresh runs last, after the listener, layout manager and adapter exist, so the first load
     * has somewhere to land.
     */
    private fun initRecycleView() {
        refreshLayoutCommon.setOnRefreshListener(this@ChangePositionActivity)
        recyclerView_first.layoutManager = LinearLayoutManager(this@ChangePositionActivity)
        recyclerView_first.adapter = adapter
        adapter.setEmptyView(View.inflate(this@ChangePositionActivity, R.layout.empty_data_layout, null))
        // Each load-more calls getData, which moves on to the next page.
        adapter.loadMoreModule?.setOnLoadMoreListener { getData() }
        adapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
        onRefresh()
    }

    override fun onRefresh() {
        refreshLayoutCommon?.isRefreshing = true
        // Load-more stays off while the list is empty and page 1 is pending, so the empty adapter
        // cannot request page 2. stopRefresh turns it back on.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.setNewInstance(null)
        pageNo = 0
        getData()
    }

    /**
     * Inner so that it can reach viewModelService, oldPostId and userId, and call startActivity
     * and finish on the activity. LoadMoreModule supplies loadMoreModule.
     */
    inner class Adapter : BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_change_position), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            val tv_position_matching = holder.getView<ShapeTextView>(R.id.tv_position_matching)
            val tv_monthlySalary_matching = holder.getView<TextView>(R.id.tv_monthlySalary_matching)
            val iv_avatar = holder.getView<CircleImageView>(R.id.iv_avatar)
            loadImage(item.image, iv_avatar)
            // Both branches set visibility because holders are reused. Only entryLable 1 shows the
            // award line.
            if (item.entryLable == 1) {
                tv_monthlySalary_matching.visibility = View.VISIBLE
                tv_monthlySalary_matching.text = "入职奖：${item.entryAward}"
            } else {
                tv_monthlySalary_matching.visibility = View.GONE
            }

            holder.setText(R.id.work_position, item.workName)//岗位
                .setText(R.id.tv_company_position, item.title)
                .setText(R.id.tv_position_location, item.workAddress)//地址
                .setText(R.id.tv_position_salary_, item.monthlySalary)//薪资
                .setText(R.id.tv_company_name, item.companyName)//公司名字

            //查看岗位详情
            holder.getView<ShapeTextView>(R.id.tv_position_detail).setOnClickListener {
                // Opens the detail screen with type 5 and this row's id.
                startActivity<WorkDetailActivity>(
                    "type" to 5,
                    "id" to item.id
                )
            }
            //匹配岗位
            tv_position_matching.setOnClickListener {
                // Code 1000 counts as success: the activity returns result 133 and closes. Any
                // other code shows the server message and the screen stays open.
                viewModelService.resumeMatchingPost(item.id, oldPostId,userId,
                    { result: BaseResultEntity<Any> ->
                        if (result.code == 1000) {
                            showToast("匹配职位成功！")
                            setResult(133)
                            finish()
                        } else {
                            showToast(result.message)
                        }
                    })
            }
        }

    }

    private fun getData() {

        // Example: after a refresh pageNo goes from 0 to 1 and the reply replaces the list. A
        // load-more makes it 2 and the reply is appended.
        pageNo++
        // a reply that a refresh or a new filter has overtaken is for another query or page
        val request = ++requests
        viewModelService.getServiceChangePostList(
            searchArea,postType,hangyeType,hangyeTypeParent,workType,searchWord,type,userId,pageNo
        ) {
            // Returning before stopRefresh means a stale reply neither hides the spinner nor
            // re-enables load-more for the newer request.
            if (request != requests) return@getServiceChangePostList
            stopRefresh()
            if (pageNo == 1) {
                adapter.setNewInstance(it.list.toMutableList())
            } else {
                adapter.addData(it.list)
            }
            // This runs after stopRefresh's loadMoreComplete, so the end state replaces the
            // complete state. With totalPage 3, the reply for page 3 stops further loads.
            if (it.totalPage == pageNo) {
                //数据全部加载完毕
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        }

    }

    private fun stopRefresh() {
        refreshLayoutCommon?.let {
            // The spinner is hidden 800 ms after the reply, while load-more is re-enabled at once.
            it.postDelayed({
                    it.isRefreshing = false
            }, 800)
        }
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.loadMoreComplete()
    }

    //筛选右侧dialog
    private fun filterRightDialog() {
        // A right-aligned dialog. Its content uses the bottom in and out animators.
        AnyLayer.dialog(this@ChangePositionActivity)
            .contentView(R.layout.pop_filter_change_position)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.RIGHT)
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
                    val rbOnlyMine = layer.getView<RadioButton>(R.id.rb_only_my_release)
                    val rbOnlyArea = layer.getView<RadioButton>(R.id.rb_only_area_release)
                    val rbOnlyPlatform = layer.getView<RadioButton>(R.id.rb_only_platform_release)
                    val rbHaveMoney = layer.getView<RadioButton>(R.id.rb_have_money)
                    val rbPartTime = layer.getView<RadioButton>(R.id.rb_week_salary)
                    val stv_cancel = layer.getView<ShapeTextView>(R.id.stv_cancel)
                    val stv_confirm = layer.getView<ShapeTextView>(R.id.stv_confirm)

                    stv_cancel.setOnClickListener {
                        layer.dismiss()
                    }
                    stv_confirm.setOnClickListener {

                        // If no radio button in a group is checked, type or postType keeps its
                        // previous value, because no branch clears it.
                        if (rbOnlyMine.isChecked) {
                            type = "1"
                        } else if (rbOnlyArea.isChecked) {
                            type = "2"
                        } else if (rbOnlyPlatform.isChecked) {
                            type = "3"
                        }

                        if (rbHaveMoney.isChecked) {
                            postType = "1"
                        } else if (rbPartTime.isChecked) {
                            postType = "2"
                        }
                        layer.dismiss()
                        onRefresh()
                    }
                }

                override fun onDismiss(layer: Layer?) { //关闭时取消筛选按钮的选中状态
                    // The checkbox listener acts only when the box becomes checked. Unchecking
                    // here lets the next tap open the dialog again.
                    cbFilter.isChecked = false
                }
            })
            .show()
    }

    /**
     * Delivered on the main thread once registerEvent in onCreate has registered this activity.
     * Each handled state ends in onRefresh, so replies to older requests become stale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.COMMENT_SUBMIT -> {

                // The payload is "parent,child", for example "12,34", which sets hangyeTypeParent
                // to 12 and hangyeType to 34.
                val hangyeClassify: List<String> = (event.getObject() as String).split(",")
                showToast(hangyeClassify.toString())
                hangyeTypeParent =
                    hangyeClassify[0].toInt()
                hangyeType = hangyeClassify[1].toInt()
                onRefresh()
            }
            EventMessage.EventState.VIDEO_PLAY_COMPLETE -> {
                // The chosen label is shown on cbPositionType and sent as workType. "不限" clears
                // the filter instead of being sent.
                cbPositionType.text = event.getObject() as String
                workType = cbPositionType.text.toString()
                if (workType == "不限") {
                    workType = ""
                }
                onRefresh()
            }
            EventMessage.EventState.QUESTION_SETTING_FONT_SIZE -> {

                // The payload string is stored as searchArea as given.
                val area: String = (event.getObject() as String)
                showToast(area)
                searchArea = area
                onRefresh()
            }
            else -> {
            }
        }

    }
}
