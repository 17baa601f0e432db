/*
 * Fills the business detail screen from a fetched company-detail result and wires its buttons. The
 * result is stored on the activity, then company fields, three information counts, banner images
 * and the first information entry's postings are pushed into views looked up on the activity. The
 * description is clamped to three lines with an expand arrow when its measured line count is above
 * three. The effect and delete buttons get listeners holding this handler, which reach the
 * activity back through it.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.BannerGlideImageLoader
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyDetailEntity
import com.valtabex.qq.ymqcserviceapp.utils.getTextViewLines
import com.youth.banner.Banner

import org.jetbrains.anko.lines

class CompanyDetailHandler(val activity: ReplaceBusinessDetailActivity) :
    Function1<BaseResultEntity<CompanyDetailEntity>, Unit> {
    override fun invoke(result: BaseResultEntity<CompanyDetailEntity>) {

        activity.companyDetailEntity=result.data
        result.data.company.licenseImage.loadImage(activity.findViewById<ImageView>(R.id.iv_license))
        activity.findViewById<TextView>(R.id.company_name_detail).text =
            result.data.company.companyName
        activity.findViewById<TextView>(R.id.company_intro).text =
            result.data.company.companyNumName + "  |  " + result.data.company.companyType + "  |  " + result.data.company.management
        activity.findViewById<ShapeTextView>(R.id.work_location).text = result.data.company.address
        activity.findViewById<TextView>(R.id.tv_work_responsibility).text =
            result.data.company.briefIntroduction

        // Status "1" and "0" each pick a label for the toggle button; any other value leaves the
        // label as it already was.
        if (result.data.company.status == "1") {
            activity.findViewById<ShapeTextView>(R.id.set_replace_effect).text = "设置代招失效"
        } else if (result.data.company.status == "0") {
            activity.findViewById<ShapeTextView>(R.id.set_replace_effect).text = "设置代招生效"
        }


        // Information entries are read by position: entries 0, 1 and 2 feed these three counters,
        // and entry 0 also supplies the postings list.
        activity.findViewById<TextView>(R.id.tv_b_finding).text = "招聘中  " + result.data.information[0].count
        activity.findViewById<TextView>(R.id.tv_b_downing).text = "下架中  " + result.data.information[1].count
        activity.findViewById<TextView>(R.id.tv_b_interview).text = "邀面试  " + result.data.information[2].count

        // Banner images arrive as one comma-separated string, so "a.jpg,b.jpg" gives two images;
        // when it is null or blank, bannerList keeps its earlier value.
        if (!result.data.company.image1.isNullOrBlank()) {
            activity.bannerList = result.data.company.image1.split(",") as MutableList<String>
        }

        val wm: WindowManager = activity.windowManager
        val width = wm.defaultDisplay.width

        // Lines are measured against the full display width, not the width of the text view
        // itself.
        val lineNumber: Int =
            activity.findViewById<TextView>(R.id.tv_work_responsibility).getTextViewLines(
                width
            )
        // For example, 5 measured lines show 3 with an ellipsis plus the arrow, and the expand
        // listener receives 5; exactly 3 lines show in full with the arrow hidden.
        if (3 < lineNumber) {
            activity.findViewById<LinearLayout>(R.id.ll_show_jiantou).visibility =
                View.VISIBLE //显示箭头
            activity.findViewById<TextView>(R.id.tv_work_responsibility).lines = 3
            activity.findViewById<TextView>(R.id.tv_work_responsibility).ellipsize =
                TextUtils.TruncateAt.END
            activity.findViewById<TextView>(R.id.tv_show_all).setOnClickListener(
                InitViewExpandClickListener(activity, lineNumber)
            )
            activity.findViewById<TextView>(R.id.tv_hide_all).setOnClickListener(
                InitViewCollapseClickListener(activity)
            )
        } else {
            activity.findViewById<LinearLayout>(R.id.ll_show_jiantou).visibility =
                View.GONE //不显示箭头
        }

        //轮播图
        activity.findViewById<Banner>(R.id.business_banner).setImageLoader(BannerGlideImageLoader())
            .setImages(activity.bannerList).isAutoPlay(true).setDelayTime(3000).start()

        // Starts the list with entry 0's postings, matching the first counter.
        activity.adapter.setNewInstance(result.data.information[0].posting)

        activity.findViewById<ShapeTextView>(R.id.set_replace_effect).setOnClickListener(
            ReplaceEffectClickListener(this)
        )

        activity.findViewById<ShapeTextView>(R.id.delete_business).setOnClickListener(
            DeleteBusinessClickListener(this)
        )


    }
}
