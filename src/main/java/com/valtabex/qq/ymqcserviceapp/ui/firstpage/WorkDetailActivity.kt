/*
 * Shows one job posting's detail and lets the user top, edit, list, unlist or delete it, depending
 * on how the page was opened. onCreate first sets which sections show from the intent's "type"
 * extra, then from App.type. App.type is applied second, so it wins where both touch a view.
 * onCreate then asks for the remaining top count and loads the posting through one of two view
 * models. The loaded PositionListData goes to initSetData, which fills every view and binds the
 * buttons to that item. Each action passes through friendPrompt, which confirms in a dialog, calls
 * operationList and, on success, updates the down/up button text or the top count.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.BannerGlideImageLoader
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseFullTimeActivity
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleasePositionActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.getTextViewLines
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.google.android.flexbox.FlexboxLayoutManager
import com.youth.banner.Banner
import org.jetbrains.anko.lines
import org.jetbrains.anko.startActivityForResult
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class WorkDetailActivity : BaseActionBarActivity() {
    /**
     * Remaining top count shown in the code 5 dialog; it stays 0 until the getTopCount reply
     * arrives and is refreshed after each successful top.
     */
    var topCount = 0
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_detail)
        setActionBarTitle("招聘详情")
        // Page mode from the caller: 1 hides both the commission and service sections; 2 shows
        // service info with edit hidden; 3 shows only the commission section, with edit, delete
        // and down hidden; 4 and 5 hide the bottom bar, and 5 also shows ll_bottom_two. Any other
        // value keeps the layout defaults.
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.GONE
        } else if (type == 2) {
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.VISIBLE
            findViewById<ShapeTextView>(R.id.stv_modify).visibility = View.GONE
        } else if (type == 3) {
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.GONE
            findViewById<ShapeTextView>(R.id.stv_modify).visibility = View.GONE
            findViewById<ShapeTextView>(R.id.tv_work_delete).visibility = View.GONE
            findViewById<ShapeTextView>(R.id.tv_work_down).visibility = View.GONE
        } else if (type == 4) {
            findViewById<RelativeLayout>(R.id.rlBottomDetail).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.GONE
        } else if (type == 5) {
            findViewById<RelativeLayout>(R.id.rlBottomDetail).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom_two).visibility = View.VISIBLE
        }
        // Runs after the mode block, so App.type "2" with intent type 4 still ends with
        // ll_platform_release visible and edit, delete and down hidden, while rlBottomDetail stays
        // gone.
        if (App.type == "2") {
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.GONE
            findViewById<ShapeTextView>(R.id.stv_modify).visibility = View.GONE
            findViewById<ShapeTextView>(R.id.tv_work_delete).visibility = View.GONE
            findViewById<ShapeTextView>(R.id.tv_work_down).visibility = View.GONE
        } else if (App.type == "3") {
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.VISIBLE
            findViewById<ShapeTextView>(R.id.stv_modify).visibility = View.GONE
        } else if (App.type == "4") {
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.VISIBLE
            findViewById<ShapeTextView>(R.id.stv_modify).visibility = View.GONE
        }

        // Sent before the detail request and answered on its own, so the count may arrive before
        // or after the page is filled.
        getTopCount()
        // Cleared only inside initSetData, so the spinner stays up if no data ever reaches it.
        loading(this, true)
        // Only App.type "2" with mType 101 reads through BusinessViewModel; every other App.type
        // "2" entry goes through the shop endpoint, which sends no data for a position gone since
        // the list was read: the page then stays unfilled under the server's message.
        if (App.type == "2") {
            val mType = intent.getIntExtra("mType", 0)
            if (mType == 101) {
                // Every detail request reads the "id" extra, which is 0 when the extra is absent.
                viewModel.getPositionListDetail(intent.getIntExtra("id", 0)) {
                    initSetData(it)
                }
            } else {
                viewModelShop.getShopPositionDetail(intent.getIntExtra("id", 0)) {
                    it.data?.let { data -> initSetData(data) }
                }
            }
        } else {
            viewModel.getPositionListDetail(intent.getIntExtra("id", 0)) {
                initSetData(it)
            }
        }

    }

    /**
     * NewInstanceFactory builds a plain new instance, not one held in the activity's
     * ViewModelStore, so it is neither shared nor kept across recreation; it is created on first
     * use in onCreate.
     */
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(
            BusinessViewModel::class.java
        )
    }

    /**
     * Fills all views from one posting, binds the action buttons to that item and ends the loading
     * spinner; since it touches views, it must run on the main thread.
     */
    fun initSetData(item: PositionListData) {
        // A non-null commissionDetail shows the commission section even where the mode set in
        // onCreate hid it. Its labels are comma-separated, so "a,b" yields two tags and a null
        // label yields none.
        item.commissionDetail?.let {
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_release_time).text =
                item.commissionDetail.createTime + "发布"
            findViewById<TextView>(R.id.tv_commission_price).text =
                item.commissionDetail.standard
            findViewById<TextView>(R.id.tv_commission_remark).text =
                item.commissionDetail.remark
            findViewById<RecyclerView>(R.id.yongjin_rv_tag).layoutManager =
                FlexboxLayoutManager(this)
            findViewById<RecyclerView>(R.id.yongjin_rv_tag).adapter =
                TagAdapter(item.commissionDetail.lable?.split(",")?.toMutableList() ?: mutableListOf())
        } ?: run {
            // Without commission data the section is hidden whatever the mode.
            findViewById<LinearLayout>(R.id.ll_platform_release).visibility = View.GONE
        }

        // Part-time postings show the period row instead of the full-time block. For example,
        // peopleNum 5 with null prescription and salaryMethod reads "招5人  |  暂无  |  暂无"; a null
        // peopleNum leaves nothing between 招 and 人.
        if (item.workType == "兼职") {
            findViewById<LinearLayout>(R.id.ll_full_work).visibility = View.GONE
            findViewById<TextView>(R.id.tv_work_time_part_work).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_require).text =
                "招" + (item.peopleNum ?: "") + "人  |  " + (item.prescription
                    ?: "暂无") + "  |  " + (item.salaryMethod ?: "暂无")
        } else {
            findViewById<LinearLayout>(R.id.ll_full_work).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_work_time_part_work).visibility = View.GONE
            findViewById<TextView>(R.id.tv_require).text =
                "招" + (item.peopleNum ?: "") + "人  |  " + (item.workTime
                    ?: "暂无") + "  |  " + (item.education ?: "暂无")
        }
        // A period of "1" shows as 任意 and any other value as it stands; the row is visible only
        // for part-time postings.
        findViewById<TextView>(R.id.tv_work_time_part_work).text =
            if (item.period == "1") "任意" else item.period
        findViewById<TextView>(R.id.tv_position_name).text = item.title
        findViewById<TextView>(R.id.tv_small_position).text = item.workName
        findViewById<TextView>(R.id.tv_release_time_two).text = item.createTime
        // faceMethod 1 replaces the salary with 面议; any other value, null included, shows
        // monthlySalary.
        if (item.faceMethod == 1) {
            findViewById<TextView>(R.id.tv_work_salary).text = "面议"
        } else {
            findViewById<TextView>(R.id.tv_work_salary).text = item.monthlySalary
        }
        findViewById<TextView>(R.id.tv_work_responsibility).text = item.responsibilityDescription
        findViewById<ShapeTextView>(R.id.work_location).text = item.workAddress
        findViewById<TextView>(R.id.tv_company_name).text = item.companyName

        //图片处理
        // A position without a company, or a company without pictures, leaves the banner empty.
        if (!item.company?.image1.isNullOrBlank()) {
            // Comma-separated image sources; when the current company has none, bannerList keeps
            // whatever it held before.
            bannerList = item.company.image1.split(",") as MutableList<String>
        }

        // Autoplays every 3000 ms; tapping a slide opens ImagePreview over the same list, starting
        // at the tapped position.
        findViewById<Banner>(R.id.banner).setImageLoader(BannerGlideImageLoader())
            .setImages(
                bannerList                                //设置图片资源
            )
            .isAutoPlay(true)
            .setDelayTime(3000)
            .setOnBannerListener { position ->
                ImagePreview.getInstance().setContext(this).setIndex(position)
                    .setImageList(bannerList)
                    .start()
            }
            .start()


        findViewById<TextView>(R.id.tv_company_address).text = item.company?.address
        findViewById<TextView>(R.id.tv_company_intro).text = item.company?.briefIntroduction
        // Null company fields become empty strings, so companyNum 50 with no type or management
        // reads "50人  |    |  ".
        findViewById<TextView>(R.id.tv_company_rank).text =
            (item.company?.companyNum?.toString() ?: "") + "人" + "  |  " + (item.company?.companyType
                ?: "") + "  |  " + (item.company?.management ?: "")


        // Tags come from the comma-separated workLableName, so "a,b,c" gives three tags; when it
        // is null, the detail tag list gets no adapter.
        if (item.workLableName != null) {
            var tagList: MutableList<String>? =
                item.workLableName?.split(",") as MutableList<String> //如果没有设置LableName需要判断是否是null
            tagList?.let { it1 -> initDetailRecycle(it1) }
        }
        // Screen width, used as the width at which getTextViewLines measures the responsibility
        // text.
        val width: Int = windowManager.getDefaultDisplay().getWidth()
        //最大可容的行数是3
        val count = getTextViewLines(findViewById<TextView>(R.id.tv_work_responsibility), width)
        // Above three lines, the text is cut to three with an ellipsis and the show/hide toggle
        // appears. For example, a count of 5 collapses to 3, and show-all then sets 6 lines, one
        // more than measured. At three or fewer lines the toggle stays hidden.
        if (3 < count) {
            findViewById<LinearLayout>(R.id.ll_show_jiantou).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_work_responsibility).apply {
                //设置TextView可显示的最大行数
                this.lines = 3
                this.ellipsize = TextUtils.TruncateAt.END
            }
            findViewById<TextView>(R.id.tv_show_all).setOnClickListener {
                findViewById<TextView>(R.id.tv_work_responsibility).apply {
                    //取消文字最大显示行数的限制
                    this.lines = count + 1
                }
                findViewById<TextView>(R.id.tv_hide_all).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_show_all).visibility = View.GONE
            }
            // Hiding goes back to exactly three lines; the END ellipsis set on collapse still
            // applies.
            findViewById<TextView>(R.id.tv_hide_all).setOnClickListener {
                findViewById<TextView>(R.id.tv_work_responsibility).apply {
                    //恢复为最多显示3行
                    this.lines = 3
                }
                findViewById<TextView>(R.id.tv_hide_all).visibility = View.GONE
                findViewById<TextView>(R.id.tv_show_all).visibility = View.VISIBLE
            }

        } else {
            findViewById<LinearLayout>(R.id.ll_show_jiantou).visibility = View.GONE
        }



        // The spinner is cleared only after the views are filled.
        loading(this, false)
        // Status "1" makes the button offer 下架 and any other status offers 上架; its text later
        // decides which code is sent.
        if (item.status == "1") {
            findViewById<ShapeTextView>(R.id.tv_work_down).text = "下架"
        } else {
            findViewById<ShapeTextView>(R.id.tv_work_down).text = "上架"
        }

        // Top request, code 5; the dialog shows topCount as last received.
        findViewById<ShapeTextView>(R.id.stv_top).setOnClickListener {
            friendPrompt(item.id, 5)
        }
        // Full-time postings open ReleaseFullTimeActivity and all others ReleasePositionActivity,
        // each with request code 100 and the item as the "item" extra.
        findViewById<ShapeTextView>(R.id.stv_modify).setOnClickListener {
            if (item.workType == "全职") {
                //全职修改页面
                startActivityForResult<ReleaseFullTimeActivity>(
                    100,
                    "item" to item
                )
            } else {
                //非全职修改页面
                startActivityForResult<ReleasePositionActivity>(
                    100,
                    "item" to item
                )
            }
        }
        // Sends code 2 when the button reads 下架 and code 1 otherwise, so a successful action flips
        // what the next tap requests.
        findViewById<ShapeTextView>(R.id.tv_work_down).setOnClickListener {

            // The button's text follows the listing done here since the detail was read.
            if (findViewById<ShapeTextView>(R.id.tv_work_down).text.toString() == "下架") {
                friendPrompt(item.id, 2)
            } else {
                friendPrompt(item.id, 1)
            }

        }
        // Delete uses code 3; after success the page stays open on the deleted posting.
        findViewById<ShapeTextView>(R.id.tv_work_delete).setOnClickListener {
            friendPrompt(item.id, 3)
        }

    }

    /**
     * Banner source, read by both the banner and its preview listener, so the two see the same
     * list.
     */
    private var bannerList = mutableListOf<String>()

    /**
     * Lays tags out in wrapping rows with a flexbox manager; the lazy adapter is built when the
     * next line reads it, so it acts like a plain val.
     */
    private fun initDetailRecycle(tagList: MutableList<String>) {
        findViewById<RecyclerView>(R.id.rv_detail_tag).layoutManager = FlexboxLayoutManager(this)
        val tagAdapter by lazy { TagAdapter(tagList) }
        findViewById<RecyclerView>(R.id.rv_detail_tag).adapter = tagAdapter
    }

    /**
     * Same wrapping tag setup, aimed at the commission list that initSetData also fills inline.
     */
    private fun initCommissionRecycle(tagList: MutableList<String>) {
        findViewById<RecyclerView>(R.id.yongjin_rv_tag).layoutManager = FlexboxLayoutManager(this)
        val tagAdapter by lazy { TagAdapter(tagList) }
        findViewById<RecyclerView>(R.id.yongjin_rv_tag).adapter = tagAdapter
    }


    /**
     * Like viewModel, a plain instance from NewInstanceFactory; it serves the top count, the shop
     * detail and the position operations.
     */
    val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(
            ShopManagerViewModel::class.java
        )
    }

    //获取置顶次数
    fun getTopCount() {
        // Overwrites topCount with the reply's data whenever it arrives.
        viewModelShop.getTopCount {
            topCount = it.data
        }
    }

    /**
     * Confirms an operation on posting id before sending it. Here type is the operation code (1
     * list, 2 take down, 3 delete, 5 top) and shadows the activity's type field. The dialog text
     * is chosen when it shows, so a top dialog reads topCount at that moment.
     */
    fun friendPrompt(id: Int, type: Int) {
        // A centred dialog over dialog_bg that slides in and out from the bottom.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_friend_prompt)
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
                override fun onShow(it: Layer) {
                    val tvConfirm = it.getView<TextView>(R.id.tv_confirm)
                    val tvCancel = it.getView<TextView>(R.id.tv_cancel)
                    val tvContent = it.getView<TextView>(R.id.tv_content)
                    // Any other code keeps the layout's default text, yet confirming still sends
                    // the request.
                    when (type) {
                        3 -> {
                            tvContent.text = "您确定删除该招聘信息？"
                        }
                        2 -> {
                            tvContent.text = "您确定要下架该职位吗？"
                        }
                        1 -> {
                            tvContent.text = "您确定要上架该职位吗？"
                        }
                        5 -> {
                            // 5是置顶
                            tvContent.text = "当前您还剩余${topCount}次置顶机会，确认置顶吗？"
                        }
                    }
                    // Dismisses first, then shows loading, then calls the server; the callback
                    // hides the spinner whatever the result.
                    tvConfirm.setOnClickListener { _ ->
                        it.dismiss()
                        loading(this@WorkDetailActivity, true)
                        viewModelShop.operationList(id, type) {
                            loading(this@WorkDetailActivity, false)
                            // Only code 1000 counts as success; other codes close the spinner with
                            // no message and leave the button text unchanged.
                            if (it.code == 1000) {
                                when (type) {
                                    3 -> showToast("删除职位成功！")
                                    2 -> {
                                        showToast("下架职位成功！")
                                        findViewById<ShapeTextView>(R.id.tv_work_down).text = "上架"
                                    }
                                    1 -> {
                                        showToast("上架职位成功！")
                                        findViewById<ShapeTextView>(R.id.tv_work_down).text = "下架"
                                    }
                                    5 -> {
                                        showToast("置顶职位成功！")
                                        // Re-reads the remaining count from the server instead of
                                        // decrementing it locally.
                                        getTopCount()
                                    }
                                }
                            }
                        }
                    }
                    tvCancel.setOnClickListener { _ ->
                        it.dismiss()
                    }
                }

                // Nothing to release here, since the confirm and cancel handlers dismiss the layer
                // themselves.
                override fun onDismiss(layer: Layer) {

                }
            })
            .show()
    }
}
