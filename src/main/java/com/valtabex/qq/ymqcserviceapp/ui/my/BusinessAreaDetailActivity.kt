/*
 * Shows one enterprise's detail screen: a header built from the AreaBusinessEntity passed in the
 * Intent, a list of the positions it has posted, and a dialog of its renewal records. onCreate
 * reads the "id" and "data" extras, fills the header only when the entity is present, wires the
 * buttons, and then initRecycleView attaches the adapter and calls getData, which loads the
 * positions by businessId through ShopManagerViewModel. Each row's list/delist button calls
 * operationList and then reloads the whole list through getData. The pay and renew buttons open
 * BusinessPayFeeActivity with request 108, and a 109 result makes this screen return 202 and
 * close.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.AreaBusinessEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyRemindRecord
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.getDateOne
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_business_area_detail.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class BusinessAreaDetailActivity : BaseActionBarActivity() {

    /**
     * Read from the "id" extra, 0 when absent; it drives the position list and the certification
     * screen, while the pay actions use item.id instead.
     */
    var businessId: Int = 0

    /**
     * Null when the "data" extra is missing, in which case the whole header block and its click
     * handlers are skipped.
     */
    var item: AreaBusinessEntity? = null
    /**
     * Rewritten by every row bind (2 for status "1", 1 for status "2"), so it only reflects the
     * most recently bound row.
     */
    var type = 0

    /**
     * NewInstanceFactory simply instantiates the class, so this instance lives only in this lazy
     * property and is created on first use.
     */
    val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }


    private val adapterPosition by lazy {
        AdapterBusinessPosition()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_area_detail)

        // Pull-to-refresh is switched off; the list only reloads through getData.
        refreshLayout_area_business.isEnabled = false
        businessId = intent.getIntExtra("id", 0)
        // The nullable cast turns a missing extra into null rather than throwing.
        item = intent.getSerializableExtra("data") as AreaBusinessEntity?

        setActionBarTitle("企业详情")

        item?.let {

            loadImage(it.image1, cv_company_icon)

            // Status "3" is the unavailable state: it shows the renew, pay and warning views and
            // uses the unavailable colours; every other status hides them.
            if (item!!.status == "3") {

                stv_renew.visibility = View.VISIBLE
                stv_pay_fee.visibility = View.VISIBLE
                iv_warn.visibility = View.VISIBLE

                stv_can_use.text = "不可用"
                stv_can_use.setTextColor(resources.getColor(R.color.can_not_use_text))
                // Corner radius is 9 dp converted by dipToPx, and the builder is applied back onto
                // the same view.
                stv_can_use.getShapeBuilder()?.setShapeCornersRadius(dipToPx(9))?.setShapeSolidColor(resources.getColor(R.color.can_not_use))
                    ?.into(stv_can_use)

            } else {
                stv_renew.visibility = View.GONE
                stv_pay_fee.visibility = View.GONE
                iv_warn.visibility = View.GONE

                stv_can_use.text = "可用"
                stv_can_use.setTextColor(resources.getColor(R.color.can_use_text))
                stv_can_use.getShapeBuilder()?.setShapeCornersRadius(dipToPx(9))?.setShapeSolidColor(resources.getColor(R.color.can_use))
                    ?.into(stv_can_use)
            }


            iv_phone.setOnClickListener {
                callPhone(this@BusinessAreaDetailActivity, item!!.mobile)
            }

            tv_company_name.text = item?.companyName

            // Each of the three tag views is hidden when its field is null or blank, so empty tags
            // leave no gap.
            if (item?.companyType.isNullOrBlank()) {
                rv_business_tag_one.visibility = View.GONE
            } else {
                rv_business_tag_one.visibility = View.VISIBLE
                rv_business_tag_one.text = item?.companyType
            }

            if (item?.companyNumName.isNullOrBlank()) {
                rv_business_tag_two.visibility = View.GONE
            } else {
                rv_business_tag_two.visibility = View.VISIBLE
                rv_business_tag_two.text = item?.companyNumName
            }

            if (item?.management.isNullOrBlank()) {
                rv_business_tag_three.visibility = View.GONE
            } else {
                rv_business_tag_three.visibility = View.VISIBLE
                rv_business_tag_three.text = item?.management

            }
            tv_release_entry_num.text = "发布 ${item?.havePublish} | 已入职 ${item?.haveOn}"
            tv_validity_time.text = "${getDateOne(item?.openTime)} - ${getDateOne(item?.endTime)}"

            tv_work_area.text = item?.region


            // Both this and the renew button open the same payment screen with request code 108,
            // whose result is handled in onActivityResult.
            stv_pay_fee.setOnClickListener {

                startActivityForResult<BusinessPayFeeActivity>(
                    108, "companyName" to item!!.companyName, "area" to item!!.region,
                    "id" to item!!.id
                )
            }

            stv_renew.setOnClickListener {
                startActivityForResult<BusinessPayFeeActivity>(
                    108, "companyName" to item!!.companyName, "area" to item!!.region,
                    "id" to item!!.id
                )
            }

            pay_fee_record.setOnClickListener {
                // Fetches the renewal records by the entity's id and shows them in the dialog once
                // the callback returns.
                viewModelShop.getCompanyRemindRecord(item!!.id) {
                    popPayRecord(it.data.toMutableList())
                }

            }
        }




        // The action-bar button opens the certification screen with type 2 and this screen's
        // businessId.
        setConfirmButtonOnClickListener("认证信息", R.color.textColor) {
            startActivity<BusinessCertificationInfoActivity>(
                Pair("type", 2),
                Pair("id", businessId)
            )
        }


        initRecycleView()
    }

    private fun initRecycleView() {

        recyclerView_business_position.layoutManager = LinearLayoutManager(this)
        recyclerView_business_position.adapter = adapterPosition

        // Shown by the adapter whenever its list is empty, including after a load that returns no
        // positions.
        adapterPosition.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))

        getData()
    }

    fun getData() {
        // The loading indicator stays up until the callback below runs.
        loading(true)
        viewModelShop.getAreaBusinessDetail(businessId) {
            loading(false)
            // setNewInstance replaces the whole list, so each reload after a row operation
            // discards the previous rows.
            adapterPosition.setNewInstance(it.data.toMutableList())
        }
    }

    /**
     * Binds one posted position per row; it also reads and writes the activity's type field and
     * calls the activity's getData.
     */
    inner class AdapterBusinessPosition :
        BaseQuickAdapter<PositionListData, BaseViewHolder>(R.layout.item_business_detail_release_position),
        LoadMoreModule {

        override fun convert(
            holder: BaseViewHolder,
            item: PositionListData
        ) {

            holder.setText(R.id.tv_name, item.workName)
                .setText(R.id.tv_company_name, item.title)
                .setText(R.id.tv_address, item.workAddress)
                .setText(R.id.tv_name_five, item.companyName)
                .setText(R.id.release_time, "${item.createTime}发布")


            var  rvWorkTag
                    = holder.getView<RecyclerView>(R.id.rv_full_work_tag)

            var cvAvatar =    holder.getView<CircleImageView>(R.id.cv_avatar)

            var stvOperation = holder.getView<ShapeTextView>(R.id.stv_distance)

            var part_tag = holder.getView<ImageView>(R.id.part_tag)

            var  tv_new_slary =   holder.getView<TextView>(R.id.tv_money)


            // A faceMethod of 1 shows "面议" instead of the monthly salary; any other value shows
            // monthlySalary as given.
            if(item.faceMethod==1){
                tv_new_slary.text="面议"
            }else{
                tv_new_slary.text=item.monthlySalary
            }




            var isPart = false
            // Only the exact string "兼职" counts as part-time: it picks the jz_back badge and hides
            // the tag list; anything else picks qz_back and shows it.
            if (item.workType == "兼职") {
                isPart = true
            }

            if (isPart) {
                part_tag.setBackgroundResource(R.mipmap.jz_back)
                rvWorkTag.visibility = View.GONE
            } else {
                part_tag.setBackgroundResource(R.mipmap.qz_back)
                rvWorkTag.visibility = View.VISIBLE
            }

            // The labels are split on commas, so "A,B" becomes two chips laid out by Flexbox; when
            // blank, no new adapter is set.
            if (!item.workLableName.isNullOrBlank()) {

                rvWorkTag.let {
                    it.layoutManager = FlexboxLayoutManager(this@BusinessAreaDetailActivity)
                    var list: MutableList<String> =
                        item.workLableName!!.split(",") as MutableList<String>
                    it.adapter = TagAdapter(list)
                }
            }


            loadImage(item.image, cvAvatar)



            // Status "1" offers "下架" (operation 2) and status "2" offers "上架" (operation 1); any
            // other status leaves both the text and type untouched.
            if (item.status == "1") {
                stvOperation.text = "下架"
                type = 2
            } else if (item.status == "2") {
                stvOperation.text = "上架"
                type = 1
            }
            // Operation type belonging to this row, not to the last bound one
            val operationType = type

            stvOperation.setOnClickListener {

                loading(true)
                // On completion the message is toasted and the full list is fetched again, which
                // rebinds every row.
                viewModelShop.operationList(item.id, operationType) {

                    loading(false)
                    showToast(it.message)
                    this@BusinessAreaDetailActivity.getData()
                }
            }


        }


    }


    /**
     * Opens a centred dialog that slides in from the bottom; its views are looked up and filled in
     * onShow, after the layer has inflated them.
     */
    fun popPayRecord(data: MutableList<CompanyRemindRecord>) {
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_timer_shaft)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator = AnimatorHelper.createBottomInAnim(
                    target
                )

                override fun createOutAnimator(target: View): Animator =
                    AnimatorHelper.createBottomOutAnim(
                        target
                    )
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(it2: Layer) {
                    val title = it2.getView<TextView>(R.id.tv_title_shaft)
                    val recyclerView = it2.getView<RecyclerView>(R.id.rv_timer_shaft)
                    val iv_close = it2.getView<ImageView>(R.id.iv_close)


                    title.text = "续费记录"


                    recyclerView.layoutManager = LinearLayoutManager(this@BusinessAreaDetailActivity)
                    val adapter = PayFeesAdapter()
                    recyclerView.adapter = adapter
                    // The list passed in is handed straight to the adapter.
                    adapter.setNewInstance(data)

                    iv_close.setOnClickListener {
                        // Closing only dismisses the layer; onDismiss does nothing.
                        it2.dismiss()

                    }

                }

                override fun onDismiss(it: Layer) {
                }
            })
            .show()
    }

    inner class PayFeesAdapter :
        BaseQuickAdapter<CompanyRemindRecord, BaseViewHolder>(R.layout.item_timer_shaft) {
        /**
         * Renders one record as a timeline entry: the date with its kind, then the account period.
         */
        override fun convert(holder: BaseViewHolder, item: CompanyRemindRecord) {

            val tv_time = holder.getView<TextView>(R.id.tv_time)
            val tv_step_name = holder.getView<TextView>(R.id.tv_step_name)
            val v_line = holder.getView<View>(R.id.v_line)

            // Renewal "0" marks the first join; every other value is labelled as a renewal.
            if (item.renewal == "0") {
                tv_time.text = item.createTime + " 第一次   加入"
            } else {
                tv_time.text = item.createTime + "  续费"
            }

            tv_step_name.text = item.accountCreateTime + " - " + item.accountEndTime
            // The connector line is hidden on the last row of the timeline.
            if (data.size == holder.adapterPosition + 1) {
                v_line.visibility = View.GONE
            } else {
                v_line.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Converts dp to pixels with a half-pixel offset, e.g. 9 dp at density 3.0 gives 9 × 3.0 + 0.5
     * = 27.5.
     */
    private fun dipToPx(dpValue: Int): Float {
        val scale = resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 108 answered with 109 is acted on: this screen then reports 202 to its own
        // caller and finishes, and all other results are ignored.
        if (requestCode == 108 && resultCode == 109) {
            setResult(202)
            finish()
        }
    }
}
