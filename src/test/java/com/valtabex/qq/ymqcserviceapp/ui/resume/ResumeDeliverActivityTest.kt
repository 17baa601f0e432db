/*
 * One Robolectric test of the delivered-resume screen for position 1: tab counts of waiting and
 * handled resumes, the order of the handled rows and which one carries the not-suitable marker,
 * and the resume detail that a row opens. Rows are read with Submissions.rows, which lays the list
 * out first.
 */
package com.valtabex.qq.ymqcserviceapp.ui.resume

import android.app.Application
import com.valtabex.qq.ymqcserviceapp.signIn
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions.rows
import com.valtabex.qq.ymqcserviceapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResumeDeliverActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun deliveredResumesByStateAndOneResumeInDetail() {
        Backend.start()
        signIn("13700000001", "shop888")
        val screen = Backend.launch(ResumeDeliverActivity::class.java, Intent(app, ResumeDeliverActivity::class.java).putExtra("postId", 1))
        // The wait ends once the counts have loaded; the waiting tab's single row comes first.
        waitUntil { screen.textOf(R.id.tv_wait_handle) == "待处理(1)" }
        assertEquals("已处理(4)", screen.textOf(R.id.tv_have_handle))
        val rv = screen.findViewById<RecyclerView>(R.id.rv_have_deliver)
        assertEquals("王芳", rv.rows()[0].findViewById<TextView>(R.id.tv_user_name).text.toString())

        screen.tap(R.id.ll_have_handle)
        val rows = rv.rows()
        // only the resume marked not suitable (吴磊) shows the not-suitable marker
        assertEquals(listOf("陈静", "吴磊", "陈强", "周敏"), rows.map { it.findViewById<TextView>(R.id.tv_user_name).text.toString() })
        // Only the second handled row is marked not suitable.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.v_not_suitable).visibility })

        rows[2].performClick()
        // The row starts the detail without asking for a result, so nextStartedActivity carries
        // its intent.
        val detail = Backend.launch(ResumePreDetailActivity::class.java, shadowOf(app).nextStartedActivity)
        assertEquals("陈强", detail.textOf(R.id.tv_resume_name))
        // Gender, age, education and years of work, joined by double-spaced bars.
        assertEquals("男  |  28岁  |  高中  |  3年", detail.textOf(R.id.tv_resume_desc))
        val work = detail.findViewById<RecyclerView>(R.id.rv_work_experience).rows()
        assertEquals("青岛海尔工业园", work[0].findViewById<TextView>(R.id.tv_experience_title).text.toString())
    }
}
