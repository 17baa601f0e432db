/*
 * Shows the certification record whose id comes in the launching intent. onCreate asks
 * ShopManagerViewModel for that record, and the callback loads the front and back card images and
 * fills the name, identity number, mobile and initial-password views.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import kotlinx.android.synthetic.main.activity_customer_certification_info.*

/**
 * 认证信息
 */
class CustomerCertificationInfoActivity : BaseActionBarActivity() {
    // NewInstanceFactory builds the ViewModel directly on first access and does not register it in
    // the activity's ViewModelStore.
    private val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_certification_info)
        setActionBarTitle("认证信息")
        // A missing "id" extra falls back to 0, and that 0 is still sent in the request.
        viewModelShop.getServiceCertificationInfo(intent.getIntExtra("id", 0)){
            it.data.positiveImg.loadImage(iv_front_card)
            it.data.backImg.loadImage(iv_back_card)
            tv_certification_name.text = it.data.name
            tv_certification_number.text = it.data.identityNum
            tv_certification_mobile.text = it.data.mobile
            tv_init_password.text = it.data.initialPassword
        }

    }


}
