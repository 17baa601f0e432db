/*
 * Walks the full-time release form as the area manager. The first test taps release before each
 * field is filled, so each tapExpecting checks the next validation toast in the form's own order.
 * It then publishes and reads the new position through the id passed to ReleaseSuccessActivity.
 * The second test fills the same form, stops the stub server and checks that a failed release
 * shows the network toast, hides the progress dialog and keeps the form open.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import androidx.recyclerview.widget.RecyclerView
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.position
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapShown
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.maning.mndialoglibrary.MProgressDialog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Releasing a full-time position from the release tab (发布全职). */
@RunWith(RobolectricTestRunner::class)
class ReleaseFullTimeTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    @Test
    fun areaManagerReleasesFullTimeForACompany() {
        val form = areaManagerEditor(R.id.iv_full_work, ReleaseFullTimeActivity::class.java)
        // The pickers are used only after both the shared position data in App and the form's
        // label data have loaded.
        waitUntil { App.workPositionEntity != null && form.labelNameEntity != null }
        val release = R.id.stv_release
        form.tapExpecting(release, "请先输入招聘标题吧！")
        form.type(R.id.edt_input_title, "酒店前台")
        form.tapExpecting(release, "请选择招聘职位吧！")
        form.pickPosition("电子制造", "家电组装")
        form.tapExpecting(release, "请选择一下福利待遇吧！")
        form.tap(R.id.tv_select_fuli)
        settle(300)
        // Six tags are tapped but the limit is five. The sixth is refused with the limit toast, so
        // five reach the form's tag list.
        for (tag in listOf("五险一金", "包吃", "包住", "交通补助", "年终奖", "带薪年假")) form.pick(R.id.rv_benefit_tag, tag)
        assertEquals("福利标签最多可选5个", latestToast())
        form.tapShown(R.id.tv_confirm)
        assertEquals(5, form.findViewById<RecyclerView>(R.id.rv_fuli_tag).adapter!!.itemCount)
        form.tapExpecting(release, "请输入招聘人数！")
        form.type(R.id.edt_input_number, "3")
        form.tapExpecting(release, "请选择您的教育水平！")
        form.tap(R.id.tv_education_level_require)
        form.pick(R.id.rv_benefit_tag, "大专")
        form.tapExpecting(release, "请选择您的工作年限！")
        form.tap(R.id.tv_work_years)
        form.pick(R.id.rv_benefit_tag, "1-3年")
        form.tapExpecting(release, "请选择工作地点！")
        form.answerPlace(R.id.tv_select_location, "山东省青岛市市南区香港中路9号", "36.06", "120.39")
        form.tapExpecting(release, "请输入职责描述！")
        form.type(R.id.edt_input_intro, "负责前台接待")
        form.tapExpecting(release, "请输入薪资范围！")
        form.type(R.id.edt_start_salary, "4000")
        // A start salary alone still fails the range check; the end salary is needed too.
        form.tapExpecting(release, "请输入薪资范围！")
        form.type(R.id.edt_end_salary, "6000")
        form.tapExpecting(release, "请选择代招企业！")
        // The result carries companyId 3, which is later stored on the position.
        form.answerCompany(R.id.tv_use_business, "青岛海鲜大酒店", 3)

        form.tap(release)
        waitUntil { form.isFinishing }
        assertEquals("发布成功", latestToast())
        // The success screen's id extra is the stored position's id.
        val id = follow(form, ReleaseSuccessActivity::class.java).intent.getIntExtra("id", 0)
        val p = server.position(id)!!
        // The salary is stored as 4000-6000元/月 and the five accepted tags are comma-joined in pick
        // order. faceMethod 0 and publisher 2 are stored without any form input for them here.
        assertEquals(listOf("全职", "酒店前台", "家电组装", "4000-6000元/月", "五险一金,包吃,包住,交通补助,年终奖", "3", "大专", "1-3年", "0", "3", "2", "102", "100"),
            listOf("workType", "title", "workName", "monthlySalary", "workLableName", "peopleNum", "education", "workTime", "faceMethod",
                "companyId", "publisher", "hangyeType", "hangyeTypeParent").map { p.get(it).asString })
    }

    @Test
    fun releaseWithTheServerDownSaysSoAndKeepsTheForm() {
        val form = areaManagerEditor(R.id.iv_full_work, ReleaseFullTimeActivity::class.java)
        waitUntil { App.workPositionEntity != null && form.labelNameEntity != null }
        form.type(R.id.edt_input_title, "酒店前台")
        form.pickPosition("电子制造", "家电组装")
        form.tap(R.id.tv_select_fuli)
        settle(300)
        form.pick(R.id.rv_benefit_tag, "包吃")
        form.tapShown(R.id.tv_confirm)
        form.type(R.id.edt_input_number, "3")
        form.tap(R.id.tv_education_level_require)
        form.pick(R.id.rv_benefit_tag, "大专")
        form.tap(R.id.tv_work_years)
        form.pick(R.id.rv_benefit_tag, "1-3年")
        form.answerPlace(R.id.tv_select_location, "山东省青岛市市南区香港中路9号", "36.06", "120.39")
        form.type(R.id.edt_input_intro, "负责前台接待")
        // Tapping cb_salary in place of a salary range still lets the form reach the request.
        form.tap(R.id.cb_salary)
        form.answerCompany(R.id.tv_use_business, "青岛海鲜大酒店", 3)
        // The server is stopped only after the form is complete, so the release itself is what
        // fails.
        server.stop()
        form.tap(R.id.stv_release)
        waitUntil { latestToast() == "网络异常，请稍后重试" }
        // On failure the progress dialog must be gone and the form kept, so the input survives.
        assertFalse(MProgressDialog.isShowing())
        assertFalse(form.isFinishing)
    }
}
