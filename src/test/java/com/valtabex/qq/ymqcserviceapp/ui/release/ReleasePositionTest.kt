/*
 * Covers the part-time release form from two accounts. The area manager test fills the form field
 * by field, checking each validation toast in the form's order, including the time-frame dates. It
 * then publishes, checks the stored position, and checks that the success screen starts the new
 * position's detail. The business test signs in through ServiceMainActivity, where the
 * recruiting-company row is hidden. There the position is saved under the account's own company.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.view.View
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.position
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapShown
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Releasing a part-time position from the release tab (发布兼职). */
@RunWith(RobolectricTestRunner::class)
class ReleasePositionTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    @Test
    fun areaManagerReleasesPartTimeForACompany() {
        val form = areaManagerEditor(R.id.iv_part_work, ReleasePositionActivity::class.java)
        waitUntil { App.workPositionEntity != null && form.salaryTypeEntity != null }
        val release = R.id.stv_release_position
        form.tapExpecting(release, "请先输入招聘标题吧！")
        form.type(R.id.edt_input_title, "周末超市促销")
        form.tapExpecting(release, "请选择招聘职位吧！")
        form.pickPosition("食品", "饮料生产")
        // After confirming the picker, the second-level choice is shown as the position.
        assertEquals("饮料生产", form.textOf(R.id.tv_select_position))
        form.tapExpecting(release, "请输入招聘人数！")
        form.type(R.id.edt_input_number, "6")
        form.tapExpecting(release, "请输入薪资！")
        form.type(R.id.edt_input_salary, "25")
        form.tap(R.id.tv_unit)
        // The salary unit picker uses list rv_select, not the tag list used by the other pickers.
        form.pick(R.id.rv_select, "元/小时")
        form.tapExpecting(release, "请选择结薪方式！")
        form.tap(R.id.tv_pay_way)
        form.pick(R.id.rv_benefit_tag, "日结")
        form.tapExpecting(release, "请选择工作地点！")
        form.answerPlace(R.id.tv_select_work_address, "山东省青岛市市南区香港中路10号", "36.06", "120.38")
        assertEquals("山东省青岛市市南区香港中路10号", form.textOf(R.id.tv_select_work_address))
        form.tapExpecting(release, "请输入职责描述！")
        form.type(R.id.tv_input_intro, "负责超市饮料促销")
        // The counter shows the intro length out of 1000; the intro typed is eight characters.
        assertEquals("8/1000字", form.textOf(R.id.text_number))
        // a time frame: both dates, the end after the start
        form.tap(R.id.rb_select)
        // Choosing the time-frame option makes both dates required, and the end date cannot be
        // picked before a start date.
        form.tapExpecting(release, "请选择开始时间！")
        form.tapExpecting(R.id.stv_end_time, "请先选择开始时间！")
        form.pickDate(R.id.stv_start_time, 1)
        form.tapExpecting(release, "请选择结束时间！")
        // With its year wheel left unmoved, the end date is refused with the end-after-start
        // toast. Moving the wheel two years on gives year + 2, later than the start's year + 1.
        form.pickDate(R.id.stv_end_time, 0)
        assertEquals("结束时间一定要大于开始时间", latestToast())
        form.pickDate(R.id.stv_end_time, 2)
        val start = form.textOf(R.id.stv_start_time)
        val end = form.textOf(R.id.stv_end_time)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Only the year prefix is checked, since the month and day the picker shows depend on the
        // run date.
        assertEquals(listOf("${year + 1}", "${year + 2}"), listOf(start.take(4), end.take(4)))
        form.tapExpecting(release, "请选择代招企业！")
        form.answerCompany(R.id.tv_use_business, "青岛海鲜大酒店", 3)
        assertEquals("青岛海鲜大酒店", form.textOf(R.id.tv_use_business))

        form.tap(release)
        waitUntil { form.isFinishing }
        assertEquals("发布成功", latestToast())
        val success = follow(form, ReleaseSuccessActivity::class.java)
        val id = success.intent.getIntExtra("id", 0)
        val p = server.position(id)!!
        // With the time-frame option chosen, period holds start-end and prescription is 长期. The
        // business test's short-period option stores period 1 and 短期 instead.
        assertEquals(listOf("兼职", "周末超市促销", "饮料生产", "25元/小时", "6", "日结", "$start-$end", "长期", "3", "青岛海鲜大酒店", "2", "201", "200", "36.06"),
            listOf("workType", "title", "workName", "monthlySalary", "peopleNum", "salaryMethod", "period", "prescription", "companyId",
                "companyName", "publisher", "hangyeType", "hangyeTypeParent", "latitude").map { p.get(it).asString })
        success.tap(R.id.look_position_detail)
        // The detail screen is only started, not launched, so the test checks its intent and the
        // id it carries.
        val detail = shadowOf(success).nextStartedActivity
        assertEquals(WorkDetailActivity::class.java.name, detail.component?.className)
        assertEquals(id, detail.getIntExtra("id", 0))
    }

    @Test
    fun businessReleasesPartTimeForItsOwnCompany() {
        // The intent returned by signIn is used to launch the business main screen.
        val main = Backend.launch(ServiceMainActivity::class.java, signIn("13700000001", "shop888"))
        main.tap(R.id.iv_service_release)
        settle(300)
        main.tapShown(R.id.iv_part_work)
        val form = follow(main, ReleasePositionActivity::class.java)
        waitUntil { App.workPositionEntity != null && form.salaryTypeEntity != null }
        // A business account has no recruiting-company row. The company fields come from the
        // account itself: companyId 1, 海湾电子厂, userId 301.
        assertEquals(View.GONE, form.findViewById<View>(R.id.rl_replace_business).visibility)
        form.type(R.id.edt_input_title, "电子厂小时工")
        form.pickPosition("电子制造", "电子元件")
        form.type(R.id.edt_input_number, "10")
        // No unit is picked here, and the stored salary comes out as 120元/天.
        form.type(R.id.edt_input_salary, "120")
        form.tap(R.id.tv_pay_way)
        form.pick(R.id.rv_benefit_tag, "周结")
        form.answerPlace(R.id.tv_select_work_address, "山东省青岛市城阳区", "36.30", "120.39")
        form.type(R.id.tv_input_intro, "流水线装配")
        form.tap(R.id.rb_short_period)
        form.tap(R.id.stv_release_position)
        waitUntil { form.isFinishing }
        val p = server.position(follow(form, ReleaseSuccessActivity::class.java).intent.getIntExtra("id", 0))!!
        // Publisher 4 here differs from the area manager's 2.
        assertEquals(listOf("电子厂小时工", "120元/天", "1", "短期", "周结", "1", "海湾电子厂", "4", "301"),
            listOf("title", "monthlySalary", "period", "prescription", "salaryMethod", "companyId", "companyName", "publisher", "userId").map { p.get(it).asString })
    }
}
