/*
 * Runs a date-range filter popup: filterDialog shows a layout below a given view, and tapping its
 * start or end field closes the popup, builds the date picker through selectTime and shows it. The
 * picker callback writes the chosen day into the shared startTime or endTime strings, choosing
 * which one by timeType, and those values are copied back into the fields the next time the popup
 * opens. Confirm sends "start,end" through postEvent and clears both values. Closing the popup
 * unchecks and un-bolds the four caller's checkboxes.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.event.EventMessage
import com.valtabex.qq.ymqcserviceapp.R
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

private var topView: View? = null
/**
 * Set only by filterDialog, so calling closeCommonDialog before filterDialog throws because this
 * lateinit field is still uninitialized.
 */
private lateinit var anyLayerD: Layer

private lateinit var CbOne: CheckBox
private lateinit var CbTwo: CheckBox
private lateinit var CbThree: CheckBox
private lateinit var CbFour: CheckBox
/**
 * Set to 1 by the start field and to 2 by the end field before the picker opens; the picker
 * callback reads it to decide which value to update.
 */
var timeType: Int = 0
private var pvTime: TimePickerView? = null
/**
 * Either empty or a "yyyy-MM-dd" string from getData; they persist across popups until reset or
 * confirm clears them.
 */
var startTime = ""
var endTime = ""

fun Activity.filterDialog(
    activity: Activity,
    llTop: View,
    cbOne: CheckBox,
    cbTwo: CheckBox,
    cbThree: CheckBox,
    cbFour: CheckBox
) {
    activityFilter = activity
    CbOne = cbOne
    CbTwo = cbTwo
    CbThree = cbThree
    CbFour = cbFour
    // A new popup is built on every call, and anyLayerD is replaced by it.
    anyLayerD = AnyLayer.popup(llTop)
        .contentClip(true)
        .direction(Align.Direction.VERTICAL)
        .horizontal(Align.Horizontal.CENTER)
        .vertical(Align.Vertical.BELOW)
        .inside(true)
        .contentView(R.layout.dialog_service_filter)
        .backgroundColorRes(R.color.dialog_bg)
        .contentAnimator(object : Layer.AnimatorCreator {
            override fun createInAnimator(target: View): Animator {
                return AnimatorHelper.createTopInAnim(target)
            }

            override fun createOutAnimator(target: View): Animator {
                return AnimatorHelper.createTopOutAnim(target)
            }
        })
        .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
            override fun onShow(layer: Layer) {
                val stvAgainSet = layer.getView<ShapeTextView>(R.id.stv_again_set)!!
                val stvConfirm = layer.getView<ShapeTextView>(R.id.stv_confirm)!!

                val stvStartTime = layer.getView<ShapeTextView>(R.id.stv_start_time)!!
                val stvEndTime = layer.getView<ShapeTextView>(R.id.stv_end_time)!!
                // Restores earlier picks, because the popup is dismissed, and rebuilt on its next
                // opening, each time the picker opens.
                if (!startTime.isBlank()) {
                    stvStartTime.text = startTime
                }
                if (!endTime.isBlank()) {
                    stvEndTime.text = endTime
                }
                // selectTime must run before show, because it is what assigns pvTime. Dismissing
                // here also fires onDismiss, which clears the checkboxes.
                stvStartTime.setOnClickListener {
                    timeType = 1
                    anyLayerD.dismiss()
                    selectTime()
                    pvTime!!.show(stvStartTime)
                }
                stvEndTime.setOnClickListener {
                    timeType = 2
                    anyLayerD.dismiss()
                    selectTime()
                    pvTime!!.show(stvEndTime)
                }
                // Puts back the placeholder labels and empties both values, so a later confirm
                // asks for them again.
                stvAgainSet.setOnClickListener {
                    stvStartTime.text = "开始时间"
                    stvEndTime.text = "结束时间"
                    startTime=""
                    endTime=""
                }
                stvConfirm.setOnClickListener {
                    if(startTime.isEmpty()){
                        showToast("请选择开始时间")
                    }else if(endTime.isEmpty()){
                        showToast("请选择结束时间")
                    }else{
                        anyLayerD.dismiss()
                        // The payload is the two days joined by a comma, with no space between
                        // them.
                        postEvent(EventMessage.EventState.TEST_IN_MIND_MODEL,"$startTime,$endTime")
                        stvStartTime.text = "开始时间"
                        stvEndTime.text = "结束时间"
                        startTime=""
                        endTime=""
                    }
                }
            }

            override fun onDismiss(layer: Layer) {

                cbOne.isChecked = false
                cbTwo.isChecked = false
                cbThree.isChecked = false
                cbFour.isChecked = false
                cbOne.paint.isFakeBoldText = false
                cbTwo.paint.isFakeBoldText = false
                cbThree.paint.isFakeBoldText = false
                cbFour.paint.isFakeBoldText = false
            }
        })
    anyLayerD.show()
}

fun selectTime() {
    val today = Calendar.getInstance()
    val year = today.get(Calendar.YEAR)
    val monthOfYear = today.get(Calendar.MONTH) //当前月-1
    val dayOfMonth = today.get(Calendar.DATE) //当前日
    //时间选择器
    val pvTimeBuilder = TimePickerBuilder(activityFilter, OnTimeSelectListener { date, v ->
        val tv = v as TextView
        // An end day is stored only when getTimeCompareSize(startTime, picked) returns true;
        // otherwise a toast is shown and nothing changes.
        if (timeType == 2) {//结束时间
            if (!getTimeCompareSize(startTime, getData(date))) {
                showToast("结束时间一定要大于开始时间")
            } else {
                tv.text = getData(date)
                endTime = getData(date).toString()
            }
        } else {//开始时间
            // With no end chosen yet, any start day is accepted. Otherwise the pair is checked
            // with the start day passed first.
            if (endTime.isNotBlank() && !getTimeCompareSize(getData(date), endTime)) {
                showToast("结束时间一定要大于开始时间")
            } else {
                tv.text = getData(date)
                startTime = getData(date).toString()
            }
        }
        // Posted after every pick, including rejected ones.
        postEvent(EventMessage.EventState.TEST_WRITE_MODEL, "")
    }).setType(booleanArrayOf(true, true, true, false, false, false))
        .setLabel("年", "月", "日", "", "", "")
        .isCenterLabel(true)
        .setDividerColor(activityFilter.resources.getColor(R.color.divide))
        .setLineSpacingMultiplier(2.0f)
        .setTextColorCenter(activityFilter.resources.getColor(R.color.textColor))
        .setTextColorOut(activityFilter.resources.getColor(R.color.textColorTwo))
    //时间范围
    val startDate = Calendar.getInstance()
    // The earliest day the picker offers is in year 1900.
    startDate[1900, 1] = 1
    val endDate = Calendar.getInstance()
    // The latest selectable day is today, so future days cannot be picked.
    endDate[year, monthOfYear] = dayOfMonth
    pvTime = pvTimeBuilder.setDate(today)
        .setRangDate(startDate, endDate)
        .setDecorView(null)
        .build()
}

/**
 * Formats as zero-padded year, month and day, so month 3 and day 5 appear as "03" and "05".
 */
private fun getData(time: Date): String? {
    @SuppressLint("SimpleDateFormat")
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    return sdf.format(time)
}
/**
 * Description:关闭窗口
 */
fun closeCommonDialog() {
    anyLayerD.dismiss()
}
