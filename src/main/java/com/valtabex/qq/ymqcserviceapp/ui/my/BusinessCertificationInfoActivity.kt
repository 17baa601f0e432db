/*
 * Shows a business's certification details: text fields plus license and ID-card images. The
 * "type" intent extra picks the data source. Type 2 fetches an area business by the "id" extra
 * through ShopManagerViewModel. Any other type fetches the certification through
 * BusinessMineViewModel with no id. Both paths fill the same views the same way.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.BusinessMineViewModel
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import kotlinx.android.synthetic.main.activity_business_certification_info.*

class BusinessCertificationInfoActivity : BaseActionBarActivity() {
    // Both view models are lazy, and each launch reaches only one branch, so only one of them is
    // ever created.
    private val viewModel: BusinessMineViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }
    private val viewModelShop: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    // Reads 0 when the "type" extra is missing, which selects the BusinessMineViewModel path.
    var type: Int = 0
    // Read only by the type 2 branch. It falls back to 0 when the "id" extra is missing.
    var businessId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_certification_info)
        setActionBarTitle("认证信息")
        type = intent.getIntExtra("type",0)
        businessId = intent.getIntExtra("id",0)
        // For example, type 2 with id 15 calls getAreaBusinessCertificationInfo(15). Type 0 or 1
        // ignores the id.
        if (type==2){
            viewModelShop.getAreaBusinessCertificationInfo(businessId) {
                tv_business_name.text = it.data.companyName
                tv_open_area.text = it.data.region
                tv_employ_name.text = it.data.legalName
                tv_phone_number.text = it.data.mobile
                tv_open_year.text = it.data.yearLimit
                tv_open_time.text = it.data.openTime
                tv_end_time.text = it.data.endTime
                val licenseImage = it.data.licenseImage
                // Each image field goes to loadImage with its own view: the license, then the card
                // front and back.
                loadImage(licenseImage, iv_zhizhao)
                val cardImage1 = it.data.cardImage1
                loadImage(cardImage1, iv_front_card)
                val cardImage2 = it.data.cardImage2
                loadImage(cardImage2, iv_back_card)
            }
        }else{
            // The view mapping here matches the type 2 branch line for line, so a change to one
            // branch should be made in both.
            viewModel.getCertification {
                tv_business_name.text = it.data.companyName
                tv_open_area.text = it.data.region
                tv_employ_name.text = it.data.legalName
                tv_phone_number.text = it.data.mobile
                tv_open_year.text = it.data.yearLimit
                tv_open_time.text = it.data.openTime
                tv_end_time.text = it.data.endTime
                val licenseImage = it.data.licenseImage
                loadImage(licenseImage, iv_zhizhao)
                val cardImage1 = it.data.cardImage1
                loadImage(cardImage1, iv_front_card)
                val cardImage2 = it.data.cardImage2
                loadImage(cardImage2, iv_back_card)
            }
        }

    }

}
