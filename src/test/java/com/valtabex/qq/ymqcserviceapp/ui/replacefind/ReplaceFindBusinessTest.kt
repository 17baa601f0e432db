/*
 * Robolectric tests of the replace-recruitment company screens: the company list as an area
 * manager or customer service opens it, the two-step add flow, and the company detail with its
 * status toggle, delete and position tabs. setUp starts the stub backend and adds a few positions
 * and one interview invitation to its store before each test. Each test signs in, launches screens
 * through Backend.launch, and plays any screen started for a result by handing a result back
 * through Robolectric's shadows. Assertions check both the text the screens show and the store
 * records the server changed.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.Manifest
import com.valtabex.qq.ymqcserviceapp.signIn
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Company 11 gets two positions with status "1" (ids 11, 12) and one with status "2" (id 13), and
 * company 21 gets one position. The last element, which has a resumeId, is an invitation for
 * position 11. These give the 2 / 1 / 1 counts the list and detail tests expect for company 11.
 */
private const val POSITIONS = """[
            {"id": 11, "companyId": 11, "companyName": "青岛恒信食品有限公司", "userId": 101, "publisher": "2", "title": "恒信食品招包装工", "workName": "包装工", "workType": "全职", "monthlySalary": "4000-5500", "faceMethod": 0, "workAddress": "青岛市市南区香港中路50号", "image": "", "workLableName": "包吃,包住", "salaryMethod": "", "prescription": "", "status": "1", "createTime": "2021-06-05 09:00:00", "updateTime": "2021-06-05 09:00:00"},
            {"id": 12, "companyId": 11, "companyName": "青岛恒信食品有限公司", "userId": 101, "publisher": "2", "title": "恒信食品招配送员", "workName": "配送员", "workType": "兼职", "monthlySalary": "20元/时", "faceMethod": 0, "workAddress": "青岛市市南区香港中路50号", "image": "", "workLableName": "", "salaryMethod": "日结", "prescription": "按小时", "status": "1", "createTime": "2021-06-06 09:00:00", "updateTime": "2021-06-06 09:00:00"},
            {"id": 13, "companyId": 11, "companyName": "青岛恒信食品有限公司", "userId": 101, "publisher": "2", "title": "恒信食品招质检", "workName": "质检员", "workType": "全职", "monthlySalary": "", "faceMethod": 1, "workAddress": "青岛市市南区香港中路50号", "image": "", "workLableName": "五险一金", "salaryMethod": "", "prescription": "", "status": "2", "createTime": "2021-05-20 09:00:00", "updateTime": "2021-06-01 09:00:00"},
            {"id": 21, "companyId": 21, "companyName": "青岛佳禾家政服务", "userId": 201, "publisher": "3", "title": "佳禾家政招保洁", "workName": "保洁员", "workType": "全职", "monthlySalary": "3500-4500", "faceMethod": 0, "workAddress": "青岛市市北区辽宁路100号", "image": "", "workLableName": "", "salaryMethod": "", "prescription": "", "status": "1", "createTime": "2021-06-07 09:00:00", "updateTime": "2021-06-07 09:00:00"},
            {"id": 11, "resumeId": 11, "postId": 11, "companyId": 11, "serviceId": 201, "shopownerId": 101, "status": "4", "createTime": "2021-06-12 10:00:00", "submitTime": "2021-06-11 10:00:00"}
        ]"""

@RunWith(RobolectricTestRunner::class)
class ReplaceFindBusinessTest {
    /**
     * The application context, used to build intents and to reach the shadow application that
     * records started activities and grants permissions.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set anew in setUp for each test; tests read server.store() to check what a screen's request
     * changed.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The records are added after start, so they go into the store this server answers from.
        server = Backend.start()
        // the replace companies' positions and an interview invitation, kept out of the shared seed,
        // whose position lists other screens' tests count
        for (e in JsonParser.parseString(POSITIONS).asJsonArray) {
            // An element with a resumeId goes to submissions and the others go to positions, so
            // the single invitation record lands apart from the four positions even though it
            // reuses id 11.
            server.store().list(if (e.asJsonObject.has("resumeId")) "submissions" else "positions").add(e.asJsonObject)
        }
    }

    /** The list as the Mine tabs open it (type 2 area manager, 1 customer service); select 1 from the release editors. */
    private fun openList(type: Int, select: Int = 0): ReplaceFindBusinessActivity {
        // select defaults to 0 for the plain list; the picker case passes 1.
        val intent = Intent(app, ReplaceFindBusinessActivity::class.java).putExtra("type", type).putExtra("select", select)
        val list = Backend.launch(ReplaceFindBusinessActivity::class.java, intent)
        // Returns only once at least one row is laid out, so callers read loaded data rather than
        // the empty view.
        waitUntil { rows(list, R.id.rv_replace_business).isNotEmpty() }
        return list
    }

    /** The rows a list shows (laid out on a tall screen), without its empty view. */
    private fun rows(a: Activity, listId: Int): List<View> {
        val rv = a.findViewById<RecyclerView>(listId)
        // RecyclerView creates child views only while it is measured and laid out, so sizing it
        // exactly to 720 by 6000 here makes childCount match the rows of these short lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 6000)
        // Keeps only children that hold a tv_status (company and position rows) or a tv_user_name
        // (invitation rows), which drops the empty view and anything else attached.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_status) != null || it.findViewById<View>(R.id.tv_user_name) != null }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * first throws when no row has that text, so a missing row fails the test at this point.
     */
    private fun row(a: Activity, listId: Int, nameId: Int, name: String) = rows(a, listId).first { it.text(nameId) == name }

    /** Plays the user choosing a picture in the picker the screen opened (by tapping button, or as [open] does). */
    private fun pickPicture(a: Activity, button: Int, open: () -> Unit = { a.tap(button) }) {
        // The permissions are granted before open(), so a permission check on the tap cannot keep
        // the screen from starting its picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open()
        // The picker request the screen started for a result; its intent is reused below to route
        // the answer back to it.
        val request = shadowOf(a).nextStartedActivityForResult
        // nanoTime gives each pick its own file name, so the six picks of the add test write six
        // different files.
        val file = File(app.cacheDir, "pic${System.nanoTime()}.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        // Answers as a picker would: RESULT_OK with the file's Uri as data.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Plays the screen the activity opened (by tapping button) answering with resultCode and data. */
    private fun answer(a: Activity, button: Int, resultCode: Int, data: Intent) {
        a.tap(button)
        // The result goes back under the intent of the screen the tap just started, carrying the
        // caller's resultCode and data extras.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, resultCode, data)
    }

    /**
     * The delete test expects null here once the company is gone.
     */
    private fun company(name: String) = server.store().find("companies", "companyName", name)

    @Test
    fun areaManagerListShowsEachStatusAndThePickerLeavesLapsedOut() {
        // Area manager account, opening the list with type 2.
        signIn("13800000001", "abc123")
        val list = openList(2)
        // associateBy keeps one row per name, so the set check below also proves that exactly
        // three distinct companies are shown.
        val byName = rows(list, R.id.rv_replace_business).associateBy { it.text(R.id.tv_business_name) }
        assertEquals(setOf("青岛恒信食品有限公司", "青岛蓝海包装厂", "青岛鑫源物业"), byName.keys)
        val normal = byName.getValue("青岛恒信食品有限公司")
        assertEquals("正常", normal.text(R.id.tv_status))
        // Found, taken-down and interview counts of company 11: positions 11 and 12 are status
        // "1", 13 is status "2", and there is one invitation, as added in setUp.
        assertEquals(listOf("2", "1", "1"), listOf(R.id.tv_find_num, R.id.tv_down_num, R.id.tv_interview_num).map { normal.text(it) })
        assertEquals("代招失效", byName.getValue("青岛蓝海包装厂").text(R.id.tv_status))
        assertEquals("待完善", byName.getValue("青岛鑫源物业").text(R.id.tv_status))
        // only the company waiting to be completed shows the 完善信息 block
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf("青岛鑫源物业", "青岛恒信食品有限公司", "青岛蓝海包装厂")
            .map { byName.getValue(it).findViewById<View>(R.id.ll_not_perfect).visibility })

        // a release editor's picker: lapsed companies are left out, a tap hands the company back
        val picker = openList(2, select = 1)
        // With select 1, the company shown as lapsed in the plain list is left out of the picker.
        assertEquals(setOf("青岛恒信食品有限公司", "青岛鑫源物业"), rows(picker, R.id.rv_replace_business).map { it.text(R.id.tv_business_name) }.toSet())
        row(picker, R.id.rv_replace_business, R.id.tv_business_name, "青岛恒信食品有限公司").performClick()
        // A tap in picker mode finishes the screen with result code 101, returning the company's
        // name and its companyId (11).
        assertTrue(picker.isFinishing)
        assertEquals(101, shadowOf(picker).resultCode)
        assertEquals("青岛恒信食品有限公司", shadowOf(picker).resultIntent.getStringExtra("name"))
        assertEquals(11, shadowOf(picker).resultIntent.getIntExtra("companyId", 0))
    }

    @Test
    fun customerServiceListsItsOwnCompanies() {
        // Customer service account, opening the list with type 1.
        signIn("13900000001", "kefu2021")
        val list = openList(1)
        val rows = rows(list, R.id.rv_replace_business)
        assertEquals(listOf("青岛佳禾家政服务", "青岛顺达快运"), rows.map { it.text(R.id.tv_business_name) })
        assertEquals(listOf("正常", "代招失效"), rows.map { it.text(R.id.tv_status) })
        // An empty rightText here means this role gets no add entry; the add test reaches step 1
        // by tapping the same view on the area manager's list.
        assertEquals("", list.textOf(R.id.rightText))
    }

    @Test
    fun addBusinessInTwoStepsThenTheListShowsItComplete() {
        signIn("13800000001", "abc123")
        val list = openList(2)
        list.tap(R.id.rightText)
        // The intent the tap started is launched as step 1.
        val step1 = Backend.launch(AddNewReplaceBusinessActivity::class.java, shadowOf(app).nextStartedActivity)
        val fields = listOf(R.id.edt_input_business_name to "青岛新禾电子", R.id.edt_input_contact_name to "许强",
            R.id.edt_input_phone_number to "13655550099")
        // Each tap of next before its field is filled must show that field's toast; filling the
        // fields in order checks the validation order name, contact, phone.
        for ((field, message) in fields.zip(listOf("请输入公司名！", "请输入企业联系人！", "请输入电话号码！"))) {
            step1.tap(R.id.stv_next_perfect_info)
            assertEquals(message, latestToast())
            step1.type(field.first, field.second)
        }
        step1.tap(R.id.stv_next_perfect_info)
        // With all three fields filled, the front of the business licence is still required.
        assertEquals("请选择营业执照正面！", latestToast())
        pickPicture(step1, R.id.ll_update)
        step1.tap(R.id.stv_next_perfect_info)
        waitUntil { step1.isFinishing }
        val added = company("青岛新禾电子")
        // Step 1 stores the company with status "2" and the contact under legalName; the licence
        // image is saved as a URL on the stub server.
        assertEquals("2", added.get("status").asString)
        assertEquals("许强", added.get("legalName").asString)
        assertTrue(added.get("licenseImage").asString.startsWith(server.baseUrl()))

        val next = shadowOf(app).nextStartedActivity
        // Step 2 is started with the new company's store id.
        assertEquals(added.get("id").asInt, next.getIntExtra("id", 0))
        val step2 = Backend.launch(ReplaceBusinessPerfectInfoActivity::class.java, next)
        // commit taps submit and checks the toast, so the calls below walk the validation order:
        // type, domain, size, address, intro, picture.
        val commit = { message: String -> step2.tap(R.id.stv_commit); assertEquals(message, latestToast()) }
        commit("请选择企业类型！")
        // The tap is repeated on every check until a view with tv_confirm exists; confirming
        // without turning the wheel keeps its current item, which the final check expects to be
        // 民营企业.
        waitUntil { step2.tap(R.id.tv_business_type); step2.findViewById<View>(R.id.tv_confirm) != null }
        step2.tap(R.id.tv_confirm)
        commit("请选择所在领域！")
        // The domain screen answers with code 101, name and id; these end up as management and
        // managementId "101".
        answer(step2, R.id.tv_in_domain, 101, Intent().putExtra("name", "电子元件").putExtra("id", 101))
        commit("请选择企业规模！")
        step2.tap(R.id.tv_business_size)
        step2.tap(R.id.tv_confirm)
        commit("请选择企业地址！")
        // The address screen answers with code 103, the address text and lat/lon strings.
        answer(step2, R.id.tv_business_address, 103, Intent().putExtra("name", "青岛市崂山区松岭路1号").putExtra("lat", "36.1").putExtra("lon", "120.4"))
        commit("请输入企业介绍！")
        step2.type(R.id.edt_business_intro, "电子元件加工")
        commit("请上传一张企业图片吧！")
        pickPicture(step2, R.id.rl_select_business_pic)
        // five more through the grid's last cell; with six chosen the last cell is a picture, which opens no picker
        val grid = step2.findViewById<GridView>(R.id.mgvJzWorkPic)
        // Taps the grid's last cell at the adapter's last position; settle(100) runs pending work
        // first so the grid shows the pictures picked so far.
        val tapLastCell = { settle(100); grid.performItemClick(grid.getChildAt(grid.childCount - 1), grid.adapter.count - 1, 0) }
        // The button argument is unused here because the open lambda does the tapping; one picture
        // plus these five makes six.
        repeat(5) { pickPicture(step2, 0) { tapLastCell() } }
        // Drains every start recorded so far, so the check below sees only what the next tap
        // starts.
        while (shadowOf(step2).nextStartedActivityForResult != null) continue   // the screens started so far
        tapLastCell()
        assertEquals(null, shadowOf(step2).nextStartedActivityForResult)
        step2.tap(R.id.stv_commit)
        waitUntil { step2.isFinishing }
        assertEquals("保存成功！", latestToast())
        // Step 2 turns the status to "1" and fills the chosen type, size, domain, domain id and
        // address.
        assertEquals(listOf("1", "民营企业", "20人以下", "电子元件", "101", "青岛市崂山区松岭路1号"),
            listOf("status", "companyType", "companyNumName", "management", "managementId", "address").map { added.get(it).asString })
        assertTrue(added.get("image1").asString.startsWith(server.baseUrl()))
        // The six pictures are stored as one comma-joined string of server URLs, so splitting it
        // gives 6.
        assertEquals(6, added.get("image1").asString.split(",").size)

        // back on the list, the flag the two steps set makes it reload
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list)
        // Status "1" shows as 正常 on the reloaded list.
        waitUntil { rows(list, R.id.rv_replace_business).any { it.text(R.id.tv_business_name) == "青岛新禾电子" && it.text(R.id.tv_status) == "正常" } }
    }

    /** A company's detail, opened from its row of the area manager's list. */
    private fun openDetail(name: String): Pair<ReplaceFindBusinessActivity, ReplaceBusinessDetailActivity> {
        signIn("13800000001", "abc123")
        val list = openList(2)
        // Opens company detail from the list row.
        row(list, R.id.rv_replace_business, R.id.tv_business_name, name).performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        // The detail is started for a result with request code 120.
        assertEquals(120, started.requestCode)
        val detail = Backend.launch(ReplaceBusinessDetailActivity::class.java, started.intent)
        waitUntil { detail.textOf(R.id.company_name_detail) == name }
        // The list is returned too, so the delete test can feed the detail's result back to it.
        return list to detail
    }

    @Test
    fun detailShowsTheCompanyAndSetsItLapsedAndInEffect() {
        val (_, detail) = openDetail("青岛恒信食品有限公司")
        // Size, type and domain of company 11 joined by double-spaced bars.
        assertEquals("100-499人  |  民营企业  |  食品加工", detail.textOf(R.id.company_intro))
        assertEquals("青岛市市南区香港中路50号", detail.textOf(R.id.work_location))
        // a long intro shows 3 lines and expands / collapses
        val intro = detail.findViewById<TextView>(R.id.tv_work_responsibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ll_show_jiantou).visibility)
        // The collapsed intro is held to 3 lines; show-all raises the limit and hide-all puts it
        // back to 3.
        assertEquals(3, intro.maxLines)
        detail.tap(R.id.tv_show_all)
        assertTrue(intro.maxLines > 3)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_hide_all).visibility)
        detail.tap(R.id.tv_hide_all)
        assertEquals(3, intro.maxLines)

        assertEquals("设置代招失效", detail.textOf(R.id.set_replace_effect))
        // While the company's status is "1" the button offers to lapse it; a tap sets status "0"
        // and the label flips to the opposite action.
        detail.tap(R.id.set_replace_effect)
        waitUntil { detail.textOf(R.id.set_replace_effect) == "设置代招生效" }
        assertEquals("0", company("青岛恒信食品有限公司").get("status").asString)
        // The test expects App.isRefreshCompany to be set once the status changes.
        assertTrue(App.isRefreshCompany)
        detail.tap(R.id.set_replace_effect)
        waitUntil { detail.textOf(R.id.set_replace_effect) == "设置代招失效" }
        assertEquals("1", company("青岛恒信食品有限公司").get("status").asString)
    }

    @Test
    fun detailDeletesTheCompanyAfterTheConfirmAndTheListReloads() {
        val (list, detail) = openDetail("青岛恒信食品有限公司")
        detail.tap(R.id.delete_business)
        // The confirm dialog warns that the company's positions go with it; cancel must leave the
        // store record in place.
        assertEquals("删除企业后，该企业相关的职位将一并删除，确定删除吗？", detail.textOf(R.id.tv_content))
        detail.tap(R.id.tv_cancel)
        assertTrue(company("青岛恒信食品有限公司") != null)
        detail.tap(R.id.delete_business)
        detail.tap(R.id.tv_confirm)
        waitUntil { detail.isFinishing }
        // The detail finishes with result code 121, and the store no longer holds the company or
        // any position with companyId 11.
        assertEquals(121, shadowOf(detail).resultCode)
        assertEquals(null, company("青岛恒信食品有限公司"))
        assertEquals(null, server.store().find("positions", "companyId", 11))
        // Delivers code 121 to the list as the finished detail would, so the list's result
        // handling runs and drops the row.
        shadowOf(list).receiveResult(Intent(list, ReplaceBusinessDetailActivity::class.java).putExtra("id", 11), 121, null)
        waitUntil { rows(list, R.id.rv_replace_business).none { it.text(R.id.tv_business_name) == "青岛恒信食品有限公司" } }
    }

    @Test
    fun detailPositionsByTabAndTheirActions() {
        val (_, detail) = openDetail("青岛恒信食品有限公司")
        detail.tap(R.id.ll_top_invite_info)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ll_find_info).visibility)
        // The tab labels carry the same 2 / 1 / 1 counts as the list row, each joined to its label
        // by two spaces.
        assertEquals(listOf("招聘中  2", "下架中  1", "邀面试  1"), listOf(R.id.tv_b_finding, R.id.tv_b_downing, R.id.tv_b_interview).map { detail.textOf(it) })
        val positions = { rows(detail, R.id.rv_find_info).map { it.text(R.id.tv_work_position_submit) } }
        // The found tab lists positions 11 and 12, the two with status "1".
        assertEquals(listOf("包装工", "配送员"), positions())

        // take one down
        row(detail, R.id.rv_find_info, R.id.tv_work_position_submit, "包装工").findViewById<View>(R.id.tv_status).performClick()
        assertEquals("您确定要下架该职位吗？", detail.textOf(R.id.tv_content))
        detail.tap(R.id.tv_confirm)
        waitUntil { detail.textOf(R.id.tv_b_finding) == "招聘中  1" }
        assertEquals("下架职位成功！", latestToast())
        assertEquals("2", server.store().find("positions", "id", 11).get("status").asString)
        // put one on top, with the chances left
        waitUntil { detail.topCount == 3 }
        row(detail, R.id.rv_find_info, R.id.tv_work_position_submit, "配送员").findViewById<View>(R.id.tv_work_top).performClick()
        assertEquals("当前您还剩余3次置顶机会，确认置顶吗？", detail.textOf(R.id.tv_content))
        detail.tap(R.id.tv_confirm)
        waitUntil { latestToast() == "置顶职位成功！" }
        // Putting position 12 on top stores top "1".
        assertEquals("1", server.store().find("positions", "id", 12).get("top").asString)
        // the taken-down tab: put one back up, delete another
        detail.tap(R.id.tv_b_downing)
        // The taken-down tab now holds position 11, taken down above, and position 13.
        waitUntil { positions() == listOf("包装工", "质检员") }
        // Here tv_status puts the position back up, and tv_company_name_submit deletes it after
        // its own confirmation.
        row(detail, R.id.rv_find_info, R.id.tv_work_position_submit, "包装工").findViewById<View>(R.id.tv_status).performClick()
        detail.tap(R.id.tv_confirm)
        waitUntil { positions() == listOf("质检员") }
        row(detail, R.id.rv_find_info, R.id.tv_work_position_submit, "质检员").findViewById<View>(R.id.tv_company_name_submit).performClick()
        assertEquals("您确定删除该招聘信息？", detail.textOf(R.id.tv_content))
        detail.tap(R.id.tv_confirm)
        waitUntil { detail.textOf(R.id.tv_b_downing) == "下架中  0" }
        assertEquals(null, server.store().find("positions", "id", 13))

        // a row opens the position's detail; the interview tab lists the invitations
        detail.tap(R.id.tv_b_finding)
        // After the top change, the first found row may be either remaining position, so the
        // opened id is checked against both.
        rows(detail, R.id.rv_find_info)[0].performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity", opened.component!!.className)
        assertTrue(opened.getIntExtra("id", 0) in listOf(11, 12))
        detail.tap(R.id.tv_b_interview)
        // The interview tab lists the one invitation added in setUp, by its user's name.
        assertEquals(listOf("赵雪"), rows(detail, R.id.rv_find_info).map { it.text(R.id.tv_user_name) })
    }
}
