/*
 * Collects a title, a map location, a latest clock-in time, an earliest clock-off time and a valid
 * range for a clock-in QR code, then submits them through ClockViewModel. The location comes back
 * from SelectLocationActivity in onActivityResult and is stored in the address, latitude and
 * longitude fields. Both time fields share one picker. The type field tells the picker's callback
 * which TextView to fill, so it is set before the picker is built. After a successful create the
 * screen returns result 102 and closes.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_add_clock_code.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class AddClockCodeActivity : BaseActionBarActivity() {
    internal val viewModel: ClockViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ClockViewModel::class.java)
    }
    var timePickerView: TimePickerView? = null
    var title: String = ""
    var address: String = ""
    var earliestTime: String = ""
    var effectiveRange: String = ""
    var latestTime: String = ""
    var latitude: String = ""
    var longitude: String = ""
    /**
     * 1 sends the picked time to select_start_time and 2 sends it to get_off_work_time. The picker
     * callback reads this value when a time is confirmed.
     */
    var type:Int=1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_clock_code)
        setActionBarTitle("新增")
        select_start_time.setOnClickListener {
            type=1
            initStartTimePicker()
            // The picker is rebuilt on every click, so the non-null assertion holds because
            // initStartTimePicker has just assigned it.
            timePickerView!!.show(select_start_time)
        }
        get_off_work_time.setOnClickListener {
            type=2
            initStartTimePicker()
            timePickerView!!.show(get_off_work_time)
        }
        tv_select_location.setOnClickListener {
            startActivityForResult<SelectLocationActivity>(100)
        }
        to_create_code.setOnClickListener {
            title= edt_input_title.text.toString()
            // The start-time field holds the latest clock-in time and the off-work field holds the
            // earliest clock-off time, which matches the toasts below.
            latestTime = select_start_time.text.toString()
            earliestTime = get_off_work_time.text.toString()
            effectiveRange = edt_input_range.text.toString()
            if (title.isNullOrBlank()) {
                showToast("请输入二维码标题！")
                return@setOnClickListener
            }
            // Latitude is filled only by onActivityResult, so a blank value means no location has
            // been chosen yet.
            if (latitude.isNullOrBlank()) {
                showToast("请选择打卡定位坐标！")
                return@setOnClickListener
            }
            // The TextView keeps its "请选择" placeholder until the picker writes an HH:mm value, so
            // this text means no time was picked.
            if (latestTime == "请选择") {
                showToast("请选择上班最晚时间！")
                return@setOnClickListener
            }
            if (earliestTime == "请选择") {
                showToast("请选择下班最早时间！")
                return@setOnClickListener
            }
            if (effectiveRange.isNullOrBlank()) {
                showToast("请输入打卡有效范围！")
                return@setOnClickListener
            }
                loading(this, true)
                // The success callback hides the loading dialog, reports success and ends the
                // screen.
                viewModel.addClockErCode(
                        title,address,earliestTime,effectiveRange,latestTime,latitude,longitude
                ) {
                    loading(this, false)
                    showToast("创建二维码成功！")
                    // Result code 102 tells the calling screen that a new code was created.
                    setResult(102)
                    finish()
                }

        }
    }
    fun initStartTimePicker() {

        // All three Calendars are the current moment, so the picker opens at the current time.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        timePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (type==1){
                select_start_time.text = getData(date)
                select_start_time.textColor = resources.getColor(R.color.textColor)
            }else{
                get_off_work_time.text = getData(date)
                get_off_work_time.textColor = resources.getColor(R.color.textColor)
            }


        })
            .setDecorView(null)
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "时", "分", "")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setTitleText("开始日期")
            .setTitleSize(18)//标题文字大小
            .setTitleColor(resources.getColor(R.color.pickerview_title_text_color))
            .setCancelText("取消")
            .setCancelColor(resources.getColor(R.color.pickerview_cancel_text_color))
            .setSubmitText("确定")
            .setSubmitColor(resources.getColor(R.color.pickerview_submit_text_color))
            .setContentTextSize(16)
            .setTextColorCenter(resources.getColor(R.color.pickerview_center_text_color)) //设置选中项文字颜色
            .setLineSpacingMultiplier(1.8f)
            .setDividerColor(resources.getColor(R.color.pickerview_divider_color))
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .build()

    }

    private fun getData(date: Date): String {
        // A 24-hour pattern, so 2:05 PM becomes "14:05", the format checked against the
        // placeholder above.
        return SimpleDateFormat("HH:mm").format(date)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 103 comes from the location screen. The request code is not checked, so any
        // child screen returning 103 lands here.
        if (resultCode==103){
            // The returned Intent must carry the name, lat and lon extras, which are read as
            // strings.
            address = data!!.getStringExtra("name")
            latitude = data.getStringExtra("lat")
            longitude = data.getStringExtra("lon")
            tv_select_location.text = address
            tv_select_location.textColor = resources.getColor(R.color.textColor)
        }
    }
}
