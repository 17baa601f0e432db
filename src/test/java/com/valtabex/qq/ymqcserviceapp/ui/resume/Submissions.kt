package com.valtabex.qq.ymqcserviceapp.ui.resume

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import org.robolectric.Shadows.shadowOf

/** Helpers of the tests of pre-submissions, resumes and reports. */
object Submissions {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The row views a RecyclerView shows now (laid out first). */
    fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        // with no data the adapter shows its empty view as the one row
        return if ((adapter as BaseQuickAdapter<*, *>).data.isEmpty()) emptyList() else (0 until childCount).map { getChildAt(it) }
    }

    /** Picks a day in the date filter: taps the [field] of the filter panel, turns the wheels, confirms. */
    fun Activity.pickDay(field: Int, year: Int, month: Int, day: Int) {
        tap(field)
        val content = findViewById<View>(android.R.id.content)
        content.findViewWithTag<NumberPicker>("year").value = year
        content.findViewWithTag<NumberPicker>("month").value = month
        content.findViewWithTag<NumberPicker>("day").value = day
        content.findViewWithTag<View>("btnSubmit").performClick()
    }
}
