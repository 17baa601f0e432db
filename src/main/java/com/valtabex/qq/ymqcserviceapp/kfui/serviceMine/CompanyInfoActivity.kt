/*
 * Shows company details in one of two modes chosen by the intent extra "type". With type 1, it
 * loads a business record by the "id" extra through ShopManagerViewModel and relabels the heading
 * views. Any other value, including a missing extra, loads the service company's own info through
 * ServiceViewModel. Both paths fill the same text views and load the image only when its URL is
 * not blank.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import kotlinx.android.synthetic.main.activity_company_info.*

class CompanyInfoActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_info)
        if (intent.getIntExtra("type", 0) == 1) {
            setActionBarTitle("企业信息")
            // A missing id extra is sent as 0.
            viewModelShop.getReplaceBusinessDetail(intent.getIntExtra("id", 0)) {
                if (!it.data.company.licenseImage.isNullOrBlank()) {
                    it.data.company.licenseImage.loadImage(iv_business_back)
                }
                // Only this mode overwrites the three heading labels; the other mode keeps the
                // layout's text.
                tv_busi_name.text="企业名"
                tv_busi_contact.text="企业联系人"
                tv_busi_phone.text="联系电话"
                tv_company_name.text = it.data.company.companyName
                tv_company_people.text = it.data.company.legalName
                // In this mode the third row shows the mobile number, while the other mode shows
                // the address.
                tv_company_address.text = it.data.company.mobile
            }
        } else {
            setActionBarTitle("公司信息")
            viewModelService.getServiceCompanyInfo {
                if (!it.data.image2.isNullOrBlank()) {
                    it.data.image2.loadImage(iv_business_back)
                }
                tv_company_name.text = it.data.companyName
                tv_company_people.text = it.data.legalName
                // A null or blank address falls back to a placeholder text.
                if (it.data.address.isNullOrBlank()) {
                    tv_company_address.text = "暂无"
                } else {
                    tv_company_address.text = it.data.address
                }
            }
        }
    }

    // Lazy, so only the view model for the chosen mode is ever created.
    private val viewModelService: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }

    private val viewModelShop: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }


}
