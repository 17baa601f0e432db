/*
 * Robolectric test of the submitted-candidates screen against the stub backend. It checks the
 * first load of four rows, the count shown in the title bar and a row's submit time. It then
 * filters by a date range picked through Submissions.pickDay and expects the list to narrow to two
 * names.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.signIn
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions.pickDay
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions.rows
import com.valtabex.qq.ymqcserviceapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstHaveSubmitDataActivityTest {

    /**
     * The name shown in each row, in row order.
     */
    private fun names(rv: RecyclerView) = rv.rows().map { it.findViewById<TextView>(R.id.tv_user_name).text.toString() }

    @Test
    fun submittedListNarrowsToTheChosenDays() {
        Backend.start()
        signIn("13800000001", "abc123")
        val screen = Backend.launch(FirstHaveSubmitDataActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.rv_have_submit)
        // Rows arrive from the server asynchronously, so the test waits for all four.
        waitUntil { rv.rows().size == 4 }
        assertEquals("共4人", screen.textOf(R.id.rightText))
        assertEquals("2021-06-05 10:00:00提报", rv.rows()[0].findViewById<TextView>(R.id.tv_submit_interview_time).text.toString())

        screen.tap(R.id.cb_Filter)
        screen.tap(R.id.stv_confirm)
        // Confirming the filter without a start date is refused with a toast.
        assertEquals("请选择开始时间", latestToast())
        screen.pickDay(R.id.stv_start_time, 2021, 6, 1)
        screen.pickDay(R.id.stv_end_time, 2021, 6, 30)
        screen.tap(R.id.stv_confirm)
        waitUntil { rv.rows().size == 2 }
        assertEquals(listOf("陈静", "陈强"), names(rv))
    }
}
