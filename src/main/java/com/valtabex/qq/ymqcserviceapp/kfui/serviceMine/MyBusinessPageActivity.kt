/*
 * Shows the company profile. On creation it requests certification data and fills the industry,
 * introduction, type, size and address views. It then turns the image1 field into a banner that
 * autoplays through a Glide loader.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.BannerGlideImageLoader
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import kotlinx.android.synthetic.main.activity_my_business_page.*

class MyBusinessPageActivity  : BaseActionBarActivity() {

    // Created directly by the factory on first use, like the other screens here.
    private val viewModel: BusinessMineViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_business_page)
        setActionBarTitle("我的企业")

        // image1 holds comma-separated image addresses, so "a.jpg,b.jpg" becomes two banner pages
        // that rotate every 3000 ms.
        viewModel.getCertification(action = {
            tv_business_industry.setText(it.data.management)
            tv_intro.setText(it.data.briefIntroduction)
            tv_business_type.setText(it.data.companyType)
            tv_business_size.setText(it.data.companyNumName)
            tv_business_address.setText(it.data.address)

            val items = it.data.image1.split(",")

            business_banner.setImageLoader(BannerGlideImageLoader())
                .setImages(items)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .start()
        })

    }

}
