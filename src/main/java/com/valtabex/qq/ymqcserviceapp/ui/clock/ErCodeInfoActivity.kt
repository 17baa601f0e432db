/*
 * Displays the QR code entity passed in the launching intent, copying its title, address, two time
 * values and effective range into the layout's text views.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.QrCodeEntity
import kotlinx.android.synthetic.main.activity_er_code_info.*

class ErCodeInfoActivity : BaseActionBarActivity() {
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ClockViewModel::class.java)
    }
    private lateinit var codeEntity:QrCodeEntity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_er_code_info)
        setActionBarTitle("二维码详情")
        // The intent must carry a QrCodeEntity under "item", or this cast throws before anything
        // is shown.
        codeEntity=intent.getSerializableExtra("item") as QrCodeEntity
        tv_input_title.text=codeEntity.title
        tv_clock_location.text=codeEntity.address
        tv_start_time.text=codeEntity.latestTime
        get_off_work_time.text=codeEntity.earliestTime
        // The range gets the 米 unit appended, so an effectiveRange of 50 shows as "50米".
        tv_clock_range.text="${codeEntity.effectiveRange}米"

    }
}
