/*
 * Robolectric tests of the interview list opened from the Mine tab, run against a StubServer. The
 * first test narrows the list with a date range and checks that invalid ranges are refused. The
 * second adds submissions to the store so the company filter has more rows than fit on screen,
 * then checks that scrolling keeps the checks.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MineFragment
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions.pickDay
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions.rows
import com.valtabex.qq.ymqcserviceapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyInterviewRollCallActivityTest {

    @Test
    fun interviewRollCallFromTheMineTabNarrowsToTheChosenDays() {
        Backend.start()
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout, 4)
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }
        mine.requireView().findViewById<TextView>(R.id.tv_mine_msmd).performClick()
        val screen = opened(MyInterviewRollCallActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView_interview)
        // rows is the shared helper from Submissions; the list is loaded when two rows are laid
        // out.
        waitUntil { rv.rows().size == 2 }
        assertEquals("共2人", screen.textOf(R.id.rightText))
        assertEquals("2021-06-08 14:00:00邀面试", rv.rows()[0].findViewById<TextView>(R.id.tv_submit_interview_time).text.toString())

        screen.tap(R.id.cb_Filter)
        screen.pickDay(R.id.stv_start_time, 2021, 6, 1)
        // An end date before the start is refused with a toast.
        screen.pickDay(R.id.stv_end_time, 2021, 5, 1)
        assertEquals("结束时间一定要大于开始时间", latestToast())
        screen.pickDay(R.id.stv_end_time, 2021, 6, 30)
        screen.pickDay(R.id.stv_start_time, 2021, 7, 1)   // after the end: refused, the start kept
        assertEquals("2021-06-01", screen.textOf(R.id.stv_start_time))
        screen.tap(R.id.stv_confirm)
        // Confirming applies the range, and the list and the count text shrink to the one match.
        waitUntil { rv.rows().size == 1 }
        assertEquals(listOf("陈强"), rv.rows().map { it.findViewById<TextView>(R.id.tv_user_name).text.toString() })
        assertEquals("共1人", screen.textOf(R.id.rightText))
    }

    @Test
    fun theServicesCompanyFilterKeepsItsChecksWhileScrolled() {
        val server = Backend.start()
        // 张丽's submissions at six more companies: the filter lists seven
        val subs = server.store().list("submissions")
        val first = subs.first { it.get("serviceId").asInt == 201 }
        for (company in listOf(1, 3, 4, 11, 12, 13))
            // Each copy gets a new id and another companyId; deepCopy leaves the original
            // submission unchanged.
            subs.add(first.deepCopy().apply { addProperty("id", server.store().nextId("submissions")); addProperty("companyId", company) })
        signIn("13900000001", "kefu2021")
        // the service's Mine tab opens the list with type 2
        val screen = Backend.launch(MyInterviewRollCallActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), MyInterviewRollCallActivity::class.java).putExtra("type", 2))
        // The test waits for both the company-list request and the loaded count text before
        // opening the filter.
        waitUntil { server.requests().contains("POST api/customservice/getCompanyList") && screen.textOf(R.id.rightText).startsWith("共") }

        // the company filter, two rows high
        screen.tap(R.id.cb_all_business)
        val list = screen.findViewById<RecyclerView>(R.id.rv_select)
        // A 44 dp row in pixels; at density 1.0 that is 44 px, so the list is 88 px high and shows
        // two rows.
        val row = (44 * list.resources.displayMetrics.density).toInt()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2 * row, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2 * row)
        // Reads only the children currently laid out, so it shows what the reused views display.
        val checked = { (0 until list.childCount).map { list.getChildAt(it) as CheckBox }.filter { it.isChecked }.map { it.text.toString() } }
        (list.getChildAt(0) as CheckBox).performClick()
        assertEquals(listOf("浮山食品有限公司"), checked())
        // scrolled down row by row, the rows reused show the companies unchecked; back up, the choice is there
        repeat(5) { list.scrollBy(0, row); assertEquals(emptyList<String>(), checked()) }
        repeat(5) { list.scrollBy(0, -row) }
        // Scrolling back rebinds the first company, whose check comes back.
        assertEquals(listOf("浮山食品有限公司"), checked())
    }
}
