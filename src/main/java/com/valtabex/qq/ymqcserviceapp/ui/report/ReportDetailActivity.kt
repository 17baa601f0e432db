/*
 * Shows the details of one report and lets the user act on it. The report id comes from the
 * intent, and ShopManagerViewModel loads the details. Its callback fills the views and only then
 * wires the ignore and take-down buttons, which send the post id and report id back through
 * downOrIgnoreOpera. A result code of 1000 sets result 100 and closes the screen.
 * initReportRecycle splits comma-separated strings into lists for the voucher image grid and the
 * tag list.
 */
package com.valtabex.qq.ymqcserviceapp.ui.report

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.ReportEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.activity_report_detail.*

class ReportDetailActivity : BaseActionBarActivity() {

    private var type = 0
    // Stays 0 when the intent has no "id" extra.
    internal var reportId = 0
    // The factory creates the instance directly, without a ViewModelStore, so each activity
    // instance gets its own view model.
    private val viewModelShop: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail)
        reportId = intent.getIntExtra("id", 0)
        setActionBarTitle("举报详情")
        // The loading indicator is turned off only at the end of the detail callback.
        loading(true)
        viewModelShop.getReportDetail(reportId) {
            edt_input_reason.text = it.data.reason
            initReportRecycle(it)
            val icon = it.data.postRelease.image
            loadImage(icon, tv_company_icon)
            tv_release_name.text = it.data.postRelease.companyName
            tv_work_position.text = it.data.postRelease.workName
            // A faceMethod of 1 shows the fixed negotiable text in place of monthlySalary.
            if (it.data.postRelease.faceMethod == 1) {
                tv_work_salary.text = "面议"
            }else{
                tv_work_salary.text = it.data.postRelease.monthlySalary
            }
            tv_employing_unit.text = it.data.postRelease.title
            tv_work_distance.text = it.data.postRelease.workAddress
            // The reward line appears only when entryLable is 1; otherwise it is hidden.
            if (it.data.postRelease.entryLable == 1){
                position_reward.visibility = View.VISIBLE
                position_reward.text = "入职奖：${it.data.postRelease.entryAward}"
            }else{
                position_reward.visibility = View.GONE
            }
            // The listeners are attached inside the callback, so the buttons do nothing until the
            // details arrive. The outer `it` is the loaded report, and the inner `it` is the
            // operation result.
            stv_ignore.setOnClickListener { _ ->
                viewModelShop.downOrIgnoreOpera(it.data.postRelease.id,reportId,3){
                    // On code 1000, a toast is shown, the result is set to 100 and the activity
                    // closes. On any other code, the server message is shown and the screen stays
                    // open.
                    if (it.code == 1000){
                        showToast("忽略举报成功！")
                        setResult(100)
                        finish()
                    }else{
                        showToast(it.message)
                    }
                }
            }
            // Same flow as ignore, but it passes operation argument 1 instead of 3.
            stv_down.setOnClickListener { _ ->
                viewModelShop.downOrIgnoreOpera(it.data.postRelease.id,reportId,1){
                    if (it.code == 1000){
                        showToast("下架职位成功！")
                        setResult(100)
                        finish()
                    }else{
                        showToast(it.message)
                    }
                }
            }
            loading(false)
        }
    }

    // A blank voucher string hides the grid and shows the no-voucher text. Otherwise,
    // "a.jpg,b.jpg" splits into two cells of the 3-column grid.
    internal fun initReportRecycle(it: BaseResultEntity<ReportEntity>) {
        imageReport.layoutManager = GridLayoutManager(this,3)
        val image = it.data.voucherImage1
        if (image.isNullOrBlank()){
            tv_report_certificate.text = "暂无凭证"
            imageReport.visibility = View.GONE
        }else{
            imageReport.visibility = View.VISIBLE
            imageReport.adapter = ReportImgAdapter(image.split(",") as MutableList<String>)
        }
        // The work tags follow the same blank-or-split rule, shown in a flexbox layout that wraps
        // tags onto new rows.
        val tag = it.data.postRelease.workLableName
        if (tag.isNullOrBlank()){
            rv_work_tag.visibility = View.GONE
        }else{
            rv_work_tag.visibility = View.VISIBLE
            rv_work_tag.layoutManager = FlexboxLayoutManager(this)
            rv_work_tag.adapter = TagAdapter(tag.split(",") as MutableList<String>)
        }
    }
    inner class ReportImgAdapter(list: MutableList<String>) :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_report_img, list) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Each cell loads its own image URL into the iv_report view.
            loadImage(item, holder.getView<ImageView>(R.id.iv_report))
        }
    }
}
