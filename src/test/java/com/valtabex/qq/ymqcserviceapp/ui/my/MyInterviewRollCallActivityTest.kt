package com.valtabex.qq.ymqcserviceapp.ui.my

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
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
        waitUntil { rv.rows().size == 2 }
        assertEquals("共2人", screen.textOf(R.id.rightText))
        assertEquals("2021-06-08 14:00:00邀面试", rv.rows()[0].findViewById<TextView>(R.id.tv_submit_interview_time).text.toString())

        screen.tap(R.id.cb_Filter)
        screen.pickDay(R.id.stv_start_time, 2021, 6, 1)
        screen.pickDay(R.id.stv_end_time, 2021, 5, 1)
        assertEquals("结束时间一定要大于开始时间", latestToast())
        screen.pickDay(R.id.stv_end_time, 2021, 6, 30)
        screen.tap(R.id.stv_confirm)
        waitUntil { rv.rows().size == 1 }
        assertEquals(listOf("陈强"), rv.rows().map { it.findViewById<TextView>(R.id.tv_user_name).text.toString() })
        assertEquals("共1人", screen.textOf(R.id.rightText))
    }
}
