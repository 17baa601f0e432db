/*
 * One Robolectric test walks a report through the report manager: the list marks the unread report
 * with a red point, and refuses to delete a report that has not yet been handled. Opening the
 * report's detail and taking its position down handles it. The test hands the detail's result code
 * back to the list by hand; the list then reloads with the red point gone, and the report can be
 * deleted, which removes it from the store.
 */
package com.valtabex.qq.ymqcserviceapp.ui.report

import android.view.View
import com.valtabex.qq.ymqcserviceapp.signIn
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions.rows
import com.valtabex.qq.ymqcserviceapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportManagerActivityTest {

    @Test
    fun reportIsReadHandledByTakingThePositionDownThenDeleted() {
        val server = Backend.start()
        signIn("13800000001", "abc123")
        val list = Backend.launch(ReportManagerActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView_report)
        // The seed gives this account two reports; the first is unread.
        waitUntil { rv.rows().size == 2 }
        val unread = rv.rows()[0]
        assertEquals(View.VISIBLE, unread.findViewById<View>(R.id.stv_red_point).visibility)
        assertEquals(View.GONE, rv.rows()[1].findViewById<View>(R.id.stv_red_point).visibility)

        // not yet handled: refused before any request
        unread.findViewById<View>(R.id.deleteBtn).performClick()
        // Refused in the app, with no request: the store still holds report 1.
        assertEquals("您还未处理举报，暂时不能删除！", latestToast())
        assertNotNull(server.store().find("reports", "id", 1))

        unread.findViewById<View>(R.id.ll_report).performClick()
        // Kept so the same intent both launches the detail and carries the result back to the list
        // below.
        val opened = shadowOf(list).nextStartedActivityForResult
        val detail = Backend.launch(ReportDetailActivity::class.java, opened.intent)
        waitUntil { detail.textOf(R.id.edt_input_reason).isNotEmpty() }
        assertEquals("面试时要求先交押金", detail.textOf(R.id.edt_input_reason))
        // The report's two pictures, plus the reported position's name and salary.
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.imageReport).adapter!!.itemCount)
        assertEquals("普工", detail.textOf(R.id.tv_work_position))
        assertEquals("5000-6000", detail.textOf(R.id.tv_work_salary))

        detail.tap(R.id.stv_down)
        waitUntil { detail.isFinishing }
        assertEquals("下架职位成功！", latestToast())
        assertEquals("2", server.store().find("positions", "id", 1).get("status").asString)
        // Passing the detail's own result code makes the list reload, and the now-read report
        // loses its red point.
        shadowOf(list).receiveResult(opened.intent, shadowOf(detail).resultCode, null)
        waitUntil { rv.rows().isNotEmpty() && rv.rows()[0].findViewById<View>(R.id.stv_red_point).visibility == View.GONE }

        rv.rows()[0].findViewById<View>(R.id.deleteBtn).performClick()
        // Deleting the handled report leaves one row and removes report 1 from the store.
        waitUntil { rv.rows().size == 1 }
        assertEquals(null, server.store().find("reports", "id", 1))
    }
}
