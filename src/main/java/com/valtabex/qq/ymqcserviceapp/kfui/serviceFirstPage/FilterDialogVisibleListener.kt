/*
 * Drives the date-range filter dialog over MyReleaseFragment, sharing the fragment's startTime and
 * endTime strings. On show, each time field takes the fragment's value when it is not blank.
 * Tapping a field stores timeType (1 start, 2 end), closes the dialog and opens the fragment's
 * time picker at that field. Reset clears the labels and both strings, and confirm closes the
 * dialog and refreshes only once both are set. Dismissing unchecks the filter checkbox and drops
 * its bold text.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.widget.CheckBox
import com.allen.library.shape.ShapeTextView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import per.goweii.anylayer.Layer

class FilterDialogVisibleListener(private val fragment: MyReleaseFragment) : Layer.OnVisibleChangeListener {
    override fun onDismiss(layer: Layer) {
        fragment.view!!.findViewById<CheckBox>(R.id.cbFilter).isChecked = false
        fragment.view!!.findViewById<CheckBox>(R.id.cbFilter).paint.isFakeBoldText = false
    }

    override fun onShow(layer: Layer) {
        //重新设置
        val stvAgainSet = layer.getView<ShapeTextView>(R.id.stv_again_set)
        //确定
        val stvConfirm = layer.getView<ShapeTextView>(R.id.stv_confirm)
        //开始时间
        val stvStartTime = layer.getView<ShapeTextView>(R.id.stv_start_time)
        //结束时间
        val stvEndTime = layer.getView<ShapeTextView>(R.id.stv_end_time)
        if (!fragment.startTime.isBlank()) {
            stvStartTime.text = fragment.startTime
        }
        if (!fragment.endTime.isBlank()) {
            stvEndTime.text = fragment.endTime
        }
        stvStartTime.setOnClickListener {
            fragment.timeType = 1
            layer.dismiss()
            // pvTime must be non-null once selectTime returns, or the !! throws.
            fragment.selectTime()
            fragment.pvTime!!.show(stvStartTime)

        }
        stvEndTime.setOnClickListener {
            fragment.timeType = 2
            layer.dismiss()
            fragment.selectTime()
            fragment.pvTime!!.show(stvEndTime)

        }
        //重新设置
        stvAgainSet.setOnClickListener {
            stvStartTime.text = "开始时间"
            stvEndTime.text = "结束时间"
            fragment.startTime = ""
            fragment.endTime = ""

        }
        //确定
        stvConfirm.setOnClickListener {
            // After a reset both strings are empty, so confirming at once shows the start-time
            // toast.
            if (fragment.startTime.isBlank()) {
                showToast("请选择开始时间")
            } else if (fragment.endTime.isBlank()) {
                showToast("请选择结束时间")
            } else {
                layer.dismiss()

                //调用刷新
                fragment.onRefresh()
            }

        }
    }

}
