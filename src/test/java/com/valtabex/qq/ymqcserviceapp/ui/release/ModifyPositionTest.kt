/*
 * Checks editing of the manager's existing positions from the area positions tab. The part-time
 * test seeds position 2002 with a period and a head count, then opens its editor and checks the
 * prefilled fields. It saves a new count and salary and confirms on the server that only the
 * position's own fields changed. It then checks that the list shows the new salary once the main
 * screen is back. The full-time test gives position 2001 one benefit tag and checks that adding a
 * second saves both, comma-joined.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.position
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.rowWith
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapShown
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.textsOf
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Modifying an area manager's own position from his area positions (区域职位 → 修改). */
@RunWith(RobolectricTestRunner::class)
class ModifyPositionTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    @Test
    fun partTimeEditorOpensFilledAndSavesIntoTheList() {
        // Setting properties on the store's object seeds what the editor must show. The period
        // string holds the start and end dates joined by a hyphen, and the form splits it back
        // into two dates.
        val p = server.position(2002)!!
        p.addProperty("period", "2031-05-01-2031-06-30")
        p.addProperty("peopleNum", "4")
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout_work, 1)
        main.rowWith(R.id.recyclerView_area_position, "餐厅小时工").findViewById<android.view.View>(R.id.tv_work_modify).performClick()
        val form = follow(main, ReleasePositionActivity::class.java)
        assertEquals(listOf("餐厅小时工", "服务员", "4", "20", "元/小时", "日结", "2031-05-01", "2031-06-30"),
            listOf(R.id.edt_input_title, R.id.tv_select_position, R.id.edt_input_number, R.id.edt_input_salary, R.id.tv_unit,
                R.id.tv_pay_way, R.id.stv_start_time, R.id.stv_end_time).map { form.textOf(it) })
        // The title field is disabled and tapping the position type only gives a toast, so neither
        // can change during an edit.
        assertFalse(form.findViewById<android.view.View>(R.id.edt_input_title).isEnabled)
        form.tapExpecting(R.id.tv_select_position, "您不能修改职位！")
        form.type(R.id.edt_input_number, "8")
        form.type(R.id.edt_input_salary, "22")
        // Only the head count and the salary differ from the prefilled values when saving.
        form.tap(R.id.stv_release_position)
        waitUntil { form.isFinishing }
        assertEquals("修改成功", latestToast())
        // the position's own fields change; the company that published it stays
        assertEquals(listOf("8", "22元/小时", "2031-05-01-2031-06-30", "餐厅小时工", "101", "青岛海鲜大酒店"),
            listOf("peopleNum", "monthlySalary", "period", "title", "userId", "companyName").map { server.position(2002)!!.get(it).asString })
        // back on the list, which reloads once, showing the change
        Backend.comeBack(main)
        // Both must hold: App.isHaveModify is cleared and a row shows 22元/小时.
        waitUntil { !App.isHaveModify && main.textsOf(R.id.tv_work_salary).contains("22元/小时") }
        assertEquals("青岛海鲜大酒店", main.rowWith(R.id.recyclerView_area_position, "餐厅小时工")
            .findViewById<android.widget.TextView>(R.id.tv_company_name).text.toString())
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun fullTimeEditorOfAPositionWithOneTagTakesAnother() {
        server.position(2001)!!.addProperty("workLableName", "五险一金")
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout_work, 1)
        main.rowWith(R.id.recyclerView_area_position, "装配操作工").findViewById<android.view.View>(R.id.tv_work_modify).performClick()
        val form = follow(main, ReleaseFullTimeActivity::class.java)
        // The benefits picker is opened only once the form holds its label data.
        waitUntil { form.labelNameEntity != null }
        form.tap(R.id.tv_select_fuli)
        settle(300)
        // 包吃 is added to the one tag seeded on the position.
        form.pick(R.id.rv_benefit_tag, "包吃")
        form.tapShown(R.id.tv_confirm)
        form.tap(R.id.stv_release)
        waitUntil { form.isFinishing }
        // The seeded tag stays first and the new one follows after a comma.
        assertEquals("五险一金,包吃", server.position(2001)!!.get("workLableName").asString)
    }
}
