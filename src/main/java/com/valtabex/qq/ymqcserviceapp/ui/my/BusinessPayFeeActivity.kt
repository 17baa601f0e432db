/*
 * Renews an enterprise. The company name, area and id arrive as intent extras, the server supplies
 * the renewal term in years, and the start and end dates are worked out from today. The fields
 * below hold what the save button sends: companyName and region are set in onCreate, while
 * openTime, endTime and yearLimit stay empty until the getOpenYears callback fills them. A
 * successful save returns result code 109 to the caller.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.getCurrentYearFutureYear
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.android.synthetic.main.activity_business_pay_fee.*
import java.text.SimpleDateFormat
import java.util.Date

class BusinessPayFeeActivity : BaseActionBarActivity() {

    var id = 0
    var companyName = ""
    var endTime = ""
    var openTime = ""
    var region = ""
    var yearLimit = ""

    /**
     * NewInstanceFactory.create builds a new instance directly on first use, without going through
     * a ViewModelStore.
     */
    private val viewModelShop: ShopManagerViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_pay_fee)
        setActionBarTitle("企业续费")
        edt_input_business_name.setText(intent.getStringExtra("companyName"))
        tv_select_position.setText(intent.getStringExtra("area"))
        id = intent.getIntExtra("id", 0)
        // These values are read back from the views just after they are filled, so a missing extra
        // becomes an empty string rather than null.
        companyName = edt_input_business_name.text.toString()
        region = tv_select_position.text.toString()
        viewModelShop.getOpenYears {
            // content must be a plain integer string, because parseInt throws otherwise; for "3"
            // the label reads "3年" and the year count passed on is 3.
            var year: Int = Integer.parseInt(it.data.content)
            tv_pay_fee_years.text = it.data.content + "年"
            var openTime: String = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
            tv_start_time.text = openTime
            var endTime = getCurrentYearFutureYear(openTime, year)
            tv_end_validity_time.text = endTime
            yearLimit = it.data.content
            // The this. prefix is needed because the locals above shadow the fields of the same
            // name.
            this.openTime = openTime
            this.endTime = endTime
        }

        stv_save.setOnClickListener {
            viewModelShop.areaBusinessRemind(companyName, endTime, id, openTime, region, yearLimit) {
                // Only code 1000 is handled, so any other response leaves the screen open with no
                // message shown here.
                if (it.code == 1000) {
                    showToast("企业续费成功！")
                    setResult(109)
                    finish()
                }
            }
        }
    }
}
