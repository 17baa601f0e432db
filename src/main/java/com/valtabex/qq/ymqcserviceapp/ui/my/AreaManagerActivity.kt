/*
 * Shows the area manager screen: it asks ShopManagerViewModel for service and business counts and
 * shows them with unit suffixes. Taps on the two rows open the area service and area business
 * screens, and the back icon closes this screen.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import kotlinx.android.synthetic.main.activity_area_manager.*
import org.jetbrains.anko.startActivity

class AreaManagerActivity : BaseActivity() {

    /**
     * NewInstanceFactory makes a plain new instance that the activity's ViewModelStore does not
     * hold. Lazy delays that until onCreate first uses it.
     */
    private val viewModelShop: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_manager)

        viewModelShop.getServiceAndBusinessNum {
            // The counts come back through the callback, so the text is set only after the request
            // returns. For example, serviceCount 12 shows as "12人".
            tv_area_service_num.text = "${it.data.serviceCount}人"
            tv_area_business_num.text = "${it.data.companyCount}家"
        }

        iv_back_area.setOnClickListener {
            finish()
        }

        rl_area_customer_service.setOnClickListener {
            startActivity<AreaServiceActivity>()
        }
        rl_area_business.setOnClickListener {
            startActivity<AreaBusinessActivity>()
        }
    }

}
