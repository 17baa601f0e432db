/*
 * Shows one business's detail screen with two panes, company info and job listings, where the
 * listings pane has three tabs: active postings, taken-down postings and interview invitations.
 * onCreate reads the business id, requests the top count and calls initView, which wires the pane
 * and tab clicks and then requests the detail. The response fills the three tab counts and reloads
 * the list for whichever tab `type` marks. Tab clicks read the cached companyDetailEntity instead
 * of fetching, and getData re-fetches and refreshes that cache. The two inner adapters bind rows
 * and pass each click to a listener object built from the adapter and the row's item.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.CompanyDetailEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.getDateTwo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_replace_business_detail.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class ReplaceBusinessDetailActivity : BaseActionBarActivity() {

    /**
     * Cached detail that the tab click handlers read from; while it is null, the safe-call chains
     * hand null to setNewInstance.
     */
    var companyDetailEntity: CompanyDetailEntity? = null
    /**
     * Taken from the intent extra "id", so it stays 0 when the caller sends none.
     */
    var businessId = 0
    val id get() = businessId

    /**
     * Set from the response of getTopCount by parsing its data with toInt.
     */
    var topCount = 0

    /**
     * Used by both the active and the taken-down tab, since both list PositionListData rows.
     */
    internal val adapter: Adapter by lazy {
        Adapter()
    }

    /**
     * Used only by the invitation tab, whose rows are ResumeEntity.
     */
    private val adapterInterview: InterviewAdapter by lazy {
        InterviewAdapter()
    }

    internal val viewModelShop: ShopManagerViewModel by lazy {
        ShopManagerViewModel()
    }

    var bannerList = mutableListOf(
        "http://img5.mtime.cn/mg/2020/02/14/125658.18334335.jpg",
        "http://img5.mtime.cn/mg/2020/02/14/125835.17370808.jpg",
        "http://img5.mtime.cn/mg/2019/12/31/095603.67112118.jpg"
    )

    // 1 招聘中  2  下架   3  邀面试
    private var type = 1

    /**
     * businessId must be read before initView, because the detail request made there sends it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_business_detail)
        setActionBarTitle("企业详情")

        // When App.type is "3", the bottom bar and its divider are hidden; any other value shows
        // them.
        if (App.type == "3") {
            ll_company_bottom.visibility = View.GONE
            v_bottom_line.visibility = View.GONE
        } else {
            ll_company_bottom.visibility = View.VISIBLE
            v_bottom_line.visibility = View.VISIBLE
        }

        businessId = intent.getIntExtra("id", 0)

        getTopCount()

        initView()


    }

    /**
     * Internal so other classes in the module, such as the row listeners, can refresh the count.
     */
    internal fun getTopCount() {
        viewModelShop.getTopCount {
            topCount = it.data.toInt()
        }
    }

    private fun initView() {

        // The two pane headers mirror each other: the selected one gets textColor, fake bold and
        // 16sp, and the other gets textColorTwo, regular weight and 14sp.
        ll_company_info.setOnClickListener {
            tv_company_info.textColor = resources.getColor(R.color.textColor)
            tv_company_info.paint.isFakeBoldText = true
            tv_company_info.textSize = 16f

            tv_invite_info.textColor = resources.getColor(R.color.textColorTwo)
            tv_invite_info.paint.isFakeBoldText = false
            tv_invite_info.textSize = 14f

            shape_company.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden pane's space in the layout.
            shape_find.visibility = View.INVISIBLE
            ll_find_info.visibility = View.INVISIBLE
            ll_company_info_show.visibility = View.VISIBLE
        }

        ll_top_invite_info.setOnClickListener {
            tv_company_info.textColor = resources.getColor(R.color.textColorTwo)
            tv_company_info.paint.isFakeBoldText = false
            tv_company_info.textSize = 14f

            tv_invite_info.textColor = resources.getColor(R.color.textColor)
            tv_invite_info.paint.isFakeBoldText = true
            tv_invite_info.textSize = 16f

            shape_company.visibility = View.INVISIBLE
            shape_find.visibility = View.VISIBLE
            ll_find_info.visibility = View.VISIBLE
            ll_company_info_show.visibility = View.INVISIBLE
        }

        // Vertical scrolling is turned off, so the list does not take vertical drags for itself.
        rv_find_info.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_find_info.adapter = adapter

        // Each tab button sets `type` first, so a later detail response or getData reloads the
        // list for this tab.
        tv_b_finding.setOnClickListener {
            type = 1

            tv_b_finding.textColor = resources.getColor(R.color.white)
            tv_b_finding.backgroundColor = resources.getColor(R.color.red)

            tv_b_downing.textColor = resources.getColor(R.color.textColorTwo)
            tv_b_downing.backgroundColor = resources.getColor(R.color.translate)

            tv_b_interview.textColor = resources.getColor(R.color.textColorTwo)
            tv_b_interview.backgroundColor = resources.getColor(R.color.translate)

            // The adapter is set again here because the invitation tab replaces it with
            // adapterInterview.
            rv_find_info.adapter = adapter
            adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
            // Active postings come from the first entry of information, e.g.
            // information[0].posting.
            adapter.setNewInstance(companyDetailEntity?.information?.get(0)?.posting)

        }

        tv_b_downing.setOnClickListener {
            type = 2

            tv_b_finding.textColor = resources.getColor(R.color.textColorTwo)
            tv_b_finding.backgroundColor = resources.getColor(R.color.translate)

            tv_b_downing.textColor = resources.getColor(R.color.white)
            tv_b_downing.backgroundColor = resources.getColor(R.color.red)

            tv_b_interview.textColor = resources.getColor(R.color.textColorTwo)
            tv_b_interview.backgroundColor = resources.getColor(R.color.translate)

            rv_find_info.adapter = adapter
            adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))

            // Taken-down postings come from the second entry, information[1].outPost.
            adapter.setNewInstance(companyDetailEntity?.information?.get(1)?.outPost)
        }

        tv_b_interview.setOnClickListener {
            type = 3

            tv_b_finding.textColor = resources.getColor(R.color.textColorTwo)
            tv_b_finding.backgroundColor = resources.getColor(R.color.translate)

            tv_b_downing.textColor = resources.getColor(R.color.textColorTwo)
            tv_b_downing.backgroundColor = resources.getColor(R.color.translate)

            tv_b_interview.textColor = resources.getColor(R.color.white)
            tv_b_interview.backgroundColor = resources.getColor(R.color.red)

            // The invitation tab installs its own adapter because its rows are ResumeEntity, not
            // PositionListData.
            rv_find_info.adapter = adapterInterview
            adapterInterview.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))

            adapterInterview.setNewInstance(companyDetailEntity?.information?.get(2)?.haveInvite)
        }

        // The detail response is first passed to a CompanyDetailHandler built with this activity,
        // then used to fill the counts, the list and the favourite icon.
        viewModelShop.getReplaceBusinessDetail(businessId) {
            CompanyDetailHandler(this)(it)

            //设置职位信息的数量
            tv_b_finding.text = "招聘中  " + it.data.information[0].count
            // Each label is the tab name, two spaces and the count from information, e.g. a count
            // of 5 gives "下架中  5".
            tv_b_downing.text = "下架中  " + it.data.information[1].count
            tv_b_interview.text = "邀面试  " + it.data.information[2].count

            //招聘列表
            if (type == 1) {
                adapter.setNewInstance(it.data.information[0].posting)
            } else if (type == 2) {
                adapter.setNewInstance(it.data.information[1].outPost)
            } else if (type == 3) {
                adapterInterview.setNewInstance(it.data.information[2].haveInvite)
            }

            // 收藏状态图标
            if (it.data.collection?.equals("Y") == true) {
                iv_collection_business.setImageResource(R.mipmap.icon_business_collected)
            } else if (it.data.collection.equals("N")) {
                iv_collection_business.setImageResource(R.mipmap.icon_notcollected_business)
            }

        }


    }

    /**
     * Repeats the count and list refresh from initView's request, but stores the result in
     * companyDetailEntity so later tab clicks show the new data. It does not touch the favourite
     * icon.
     */
    internal fun getData() {
        viewModelShop.getReplaceBusinessDetail(businessId) {
            companyDetailEntity = it.data

            //设置职位信息的数量
            tv_b_finding.text = "招聘中  " + it.data.information[0].count
            tv_b_downing.text = "下架中  " + it.data.information[1].count
            tv_b_interview.text = "邀面试  " + it.data.information[2].count

            if (type == 1) {
                adapter.setNewInstance(it.data.information[0].posting)
            } else if (type == 2) {
                adapter.setNewInstance(it.data.information[1].outPost)
            } else if (type == 3) {
                adapterInterview.setNewInstance(it.data.information[2].haveInvite)
            }
        }
    }

    /**
     * The businessId parameter hides the field of the same name; the argument and this activity
     * are what the visibility listener receives.
     */
    fun friendDeletePrompt(businessId: Int) {
        // Shows pop_friend_prompt as a centered dialog that slides in from the bottom.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(FriendDeletePromptAnimatorCreator())
            .onVisibleChangeListener(FriendDeletePromptVisibleListener(this, businessId))
            .show();
    }

    /**
     * The type parameter hides the tab field `type` and is passed to the visibility listener
     * together with businessId.
     */
    fun friendPrompt(businessId: Int, type: Int) {
        // Uses the same layout and animation as friendDeletePrompt.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(FriendPromptAnimatorCreator())
            .onVisibleChangeListener(FriendPromptVisibleListener(this, type, businessId))
            .show();
    }

    /**
     * Inner class so it can reach the activity; the activity property hands it to the row
     * listener.
     */
    inner class InterviewAdapter :
        BaseQuickAdapter<ResumeEntity, BaseViewHolder>(R.layout.item_replace_business_interview),
        LoadMoreModule {
        val activity get() = this@ReplaceBusinessDetailActivity

        override fun convert(holder: BaseViewHolder, item: ResumeEntity) {
            val tv_item_interview_base_info = holder.getView<TextView>(R.id.tv_user_other_info)
            val user_icon = holder.getView<CircleImageView>(R.id.cv_icon)
            val sex_icon = holder.getView<ImageView>(R.id.iv_sex_icon)
            val tv_salary_bottom = holder.getView<TextView>(R.id.tv_user_salary)
            item.imageHead.loadImage(user_icon)
            // A sex of "1" gets icon_nv; every other value, null included, gets icon_nan.
            if (item.sex.equals("1")) {
                sex_icon.backgroundResource = R.mipmap.icon_nv
            } else {
                sex_icon.backgroundResource = R.mipmap.icon_nan
            }

            // The base info line joins age, education and experience, e.g. age 25 gives "25岁 . 本科
            // . 3年".
            holder
                .setText(R.id.tv_user_name, item.name)
                .setText(
                    R.id.tv_user_base_info,
                    "${item.age}岁 . ${item.education} . ${item.workExperience}"
                )
                .setText(R.id.tv_user_position, item.postRelease?.workName)
                .setText(R.id.tv_work_tag, item.postRelease?.workAddress)

            // When faceMethod is 1 the salary shows "面议"; otherwise it shows monthlySalary, which
            // is null when postRelease is null.
            if (item.postRelease?.faceMethod == 1) {
                tv_salary_bottom.text = "面议"
            } else {
                tv_salary_bottom.text = item.postRelease?.monthlySalary
            }

            holder?.itemView?.setOnClickListener(InterviewAdapterItemClickListener(this, item))
        }
    }

    /**
     * Binds postings for the active and taken-down tabs, along with their delete, status, top and
     * detail actions.
     */
    inner class Adapter :
        BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_replace_business_position),
        LoadMoreModule {
        val activity get() = this@ReplaceBusinessDetailActivity

        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            val user_icon = holder.getView<CircleImageView>(R.id.tv_company_icon_submit)
            val tv_work_salary = holder.getView<TextView>(R.id.tv_work_salary_submit)
            val tv_one = holder.getView<TextView>(R.id.tv_work_tag)
            val rv_work_tag = holder.getView<RecyclerView>(R.id.rv_work_tag_submit)
            val tv_company_name_submit = holder.getView<ShapeTextView>(R.id.tv_company_name_submit)
            val tv_status = holder.getView<ShapeTextView>(R.id.tv_status)
            val tv_top = holder.getView<ShapeTextView>(R.id.tv_work_top)
            item.image.loadImage(user_icon)
            // The release time is createTime formatted by getDateTwo with "发布" appended.
            holder.setText(R.id.tv_work_position_submit, item.workName)
                .setText(R.id.tv_employing_unit_submit, item.title)
                .setText(R.id.tv_release_time_submit, item.createTime.getDateTwo() + "发布")
                .setText(R.id.tv_work_area_submit, item.workAddress)
                .setText(R.id.tv_company_name_submit, item.companyName)
                .setText(R.id.tv_work_tag, item.salaryMethod + "  |  " + item.prescription)

            // Status "1" labels the button "下架" and status "2" labels it "上架"; other values leave
            // the label text unchanged.
            if (item.status == "1") {
                tv_status.setText("下架")
            } else if (item.status == "2") {
                tv_status.setText("上架")
            }
            if (item.faceMethod == 1) {
                tv_work_salary.text = "面议"
            } else {
                tv_work_salary.text = item.monthlySalary
            }


            // Part-time posts show the single salary-method line and hide the tag list; other
            // posts hide that line and show tags only when workLableName has text.
            if (item.workType == "兼职") {
                tv_one.visibility = View.VISIBLE
                rv_work_tag.visibility = View.GONE
            } else {
                tv_one.visibility = View.GONE
                if (item.workLableName.isNullOrBlank()) {
                    rv_work_tag.visibility = View.GONE
                } else {
                    rv_work_tag.visibility = View.VISIBLE
                    // The tag list gets a new flex layout manager and adapter on each bind, one
                    // tag per comma-separated part, so "a,b,c" gives three tags.
                    rv_work_tag.layoutManager =
                        FlexboxLayoutManager(this@ReplaceBusinessDetailActivity)
                    rv_work_tag.adapter =
                        TagAdapter(item.workLableName?.split(",") as MutableList<String>)
                }
            }
            // Every listener gets this adapter and the bound item, so it can reach the activity
            // and the row's data.
            holder?.itemView?.setOnClickListener(AdapterItemDetailClickListener(this, item))

            //删除
            tv_company_name_submit.setOnClickListener(AdapterDeleteClickListener(this, item))

            //设置上下架
            tv_status.setOnClickListener(AdapterStatusClickListener(this, item))

            //置顶
            tv_top.setOnClickListener(AdapterTopClickListener(this, item))
        }
    }


}
