/*
 * Robolectric tests that drive the area manager's and a business's screens against a StubServer
 * started before each test, then check both what the screens show and what the server's store
 * holds afterwards. Screens are chained by reading the intent the current screen started through
 * its Robolectric shadow and launching that class with Backend.launch. Results flow back through
 * returnTo, which waits for the child to finish and replays its result code and intent into the
 * parent. Lists are read two ways: the BaseQuickAdapter's data gives counts before layout, and
 * laid-out row views give the text actually bound.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.clock.SelectLocationActivity
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.BusinessBelongIndustryActivity
import com.valtabex.qq.ymqcserviceapp.utils.getCurrentYearFutureYear
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** Area management from a signed-in area manager's Mine tab (区域管理), and a business completing its record. */
@RunWith(RobolectricTestRunner::class)
class AreaManagementTest {
    /**
     * Application context, used only to build the intent for a screen opened by id alone.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Assigned in setUp; every store lookup below, including user, needs setUp to have run first.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Runs before each test, so each test reads and mutates the store through the server
        // returned here.
        server = Backend.start()
    }

    /** The Mine tab's 区域管理 entry opens AreaManagerActivity; [entry] on it opens the next screen. */
    private fun <T : Activity> fromAreaManager(entry: Int, cls: Class<T>): T {
        // Signs in as the area-manager account before launching, so the screen opened next runs
        // with that session.
        signIn("13800000001", "abc123")
        val home = Backend.launch(AreaManagerActivity::class.java)
        home.tap(entry)
        // The entry's started intent, not a fresh one, is launched, so any extras the screen put
        // on it reach the next screen.
        return follow(home, cls)
    }

    /** Opens the screen [from] started last. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // This only peeks, so the intent stays queued; returnTo later takes it with
        // nextStartedActivity to pair the child's result with its request.
        val intent = shadowOf(from).peekNextStartedActivity()
        // A missing component gives null, which fails here just as a wrong class does.
        assertEquals(cls.name, intent.component?.className)
        return Backend.launch(cls, intent)
    }

    /** Hands [child]'s result to [parent], which started it last. */
    private fun returnTo(parent: Activity, child: Activity) {
        // A child's result code and result intent are only final once it is finishing, so they are
        // read after this wait.
        waitUntil { child.isFinishing }
        // Taking nextStartedActivity consumes the queued request, so returnTo works once per
        // child, and only while the parent has started nothing after it.
        shadowOf(parent).receiveResult(shadowOf(parent).nextStartedActivity, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /**
     * Reads the adapter's backing list, so a count is known even when rows are not yet laid out;
     * the cast fails for any adapter that is not a BaseQuickAdapter.
     */
    private fun Activity.items(list: Int) = (findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<*, *>).data

    /** The row at [i] of a list, laid out as drawn. */
    private fun Activity.row(list: Int, i: Int): View {
        // The settle lets pending binding and layout run. findViewByPosition returns null for a
        // row that is not laid out, and the !! then throws, so only rows on screen can be read.
        settle(200)
        return findViewById<RecyclerView>(list).layoutManager!!.findViewByPosition(i)!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Yields 0 both when the tag list has no adapter and when it is empty, so either case counts
     * as a row without tags.
     */
    private fun View.tags(id: Int) = findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    /**
     * Returns null once the user is removed from the store, which the delete check relies on.
     */
    private fun user(id: Int) = server.store().userById(id)

    @Test
    fun areaManagerHomeShowsTheCountsAndOpensTheListsAndTheAreaInfo() {
        signIn("13800000001", "abc123")
        val home = Backend.launch(AreaManagerActivity::class.java)
        // The counts arrive from the server, so the test polls until the first one is bound before
        // reading the second.
        waitUntil { home.textOf(R.id.tv_area_service_num) == "2人" }
        assertEquals("2家", home.textOf(R.id.tv_area_business_num))
        home.tap(R.id.rl_area_customer_service)
        // nextStartedActivity consumes each intent, so the second tap's intent is read on its own.
        assertEquals(AreaServiceActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        home.tap(R.id.rl_area_business)
        assertEquals(AreaBusinessActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        // personal info's 区域信息 entry
        val info = Backend.launch(AreaInfoActivity::class.java)
        waitUntil { info.textOf(R.id.tv_area_company_name) == "青岛市南人力资源服务有限公司" }
        assertEquals("山东省青岛市市南区", info.textOf(R.id.tv_open_area))
        assertEquals("中国银行青岛分行", info.textOf(R.id.tv_open_bank))
        assertEquals(View.GONE, info.findViewById<View>(R.id.stv_save).visibility)
    }

    @Test
    fun staffListListeningAndDelete() {
        val list = fromAreaManager(R.id.rl_area_customer_service, AreaServiceActivity::class.java)
        // The seeded store holds two staff accounts for this area, so both rows are loaded once
        // the adapter holds two items.
        waitUntil { list.items(R.id.rv_area_service).size == 2 }
        assertEquals("张丽", list.row(R.id.rv_area_service, 0).text(R.id.tv_service_name))
        assertEquals("2", list.row(R.id.rv_area_service, 1).text(R.id.tv_invite_num))

        // 刘洋 may pause: 张丽 still listens
        list.row(R.id.rv_area_service, 1).findViewById<View>(R.id.start_listen_order).performClick()
        assertEquals("您确定让该客服暂停听单吗？", list.textOf(R.id.tv_content))
        list.tap(R.id.tv_know)
        waitUntil { latestToast() == "已暂停听单" }
        // Confirming pauses user 202: the store's status becomes "2" while user 201 keeps
        // listening.
        assertEquals("2", user(202).get("status").asString)
        waitUntil { list.row(R.id.rv_area_service, 1).text(R.id.start_listen_order) == "开始听单" }

        // rows bound again (as scrolling does) leave the count alone: the last listening one can't pause
        list.findViewById<RecyclerView>(R.id.rv_area_service).adapter!!.notifyDataSetChanged()
        list.row(R.id.rv_area_service, 0).findViewById<View>(R.id.start_listen_order).performClick()
        assertEquals("无法暂停听单，区域中必须保证至少有一个可听单的客服!", list.textOf(R.id.tv_content))
        list.tap(R.id.tv_know)
        settle(300)
        // After the refusal and a settle, user 201's status is still "1", so the refusal sent no
        // change to the server.
        assertEquals("1", user(201).get("status").asString)

        // delete 刘洋 after the confirm dialog: the account and its positions go
        list.row(R.id.rv_area_service, 1).findViewById<View>(R.id.delete_area_customer_service).performClick()
        assertEquals("删除客服账号后，该客服发布的职位将一并删除，确定删除吗？", list.textOf(R.id.tv_content))
        // Deleting removes the user from the store and also every position whose userId is 202.
        list.tap(R.id.tv_confirm)
        waitUntil { list.items(R.id.rv_area_service).size == 1 }
        assertEquals("删除客服成功！", latestToast())
        assertNull(user(202))
        assertTrue(server.store().list("positions").none { it.get("userId").asInt == 202 })
    }

    @Test
    fun addCustomerServiceAccountWhoThenSignsIn() {
        val list = fromAreaManager(R.id.rl_area_customer_service, AreaServiceActivity::class.java)
        list.tap(R.id.rightText)
        val add = follow(list, NewAddAreaServiceActivity::class.java)
        // Saving an empty form stops at the front ID image first; the loop further down shows the
        // order for the remaining fields.
        add.tap(R.id.stv_save)
        assertEquals("请上传身份证正面！", latestToast())

        add.tap(R.id.ll_id_front)
        pickPicture(add, "front.png")
        // uploaded, then read by the OCR stand-in, which reads nothing: the fields stay to be typed
        waitUntil { server.requests().contains("GET api/authentication/getUserCertification2") }
        settle(300)
        assertEquals("", add.textOf(R.id.edt_name))
        add.tap(R.id.stv_save)
        assertEquals("请上传身份证反面！", latestToast())
        add.tap(R.id.ll_id_back)
        pickPicture(add, "back.png")
        // Both images are in the store once it holds two uploads; the settle lets the screen bind
        // the second one.
        waitUntil { server.store().list("uploads").size == 2 }
        settle(300)

        // Each pass taps save, expects the toast for the field still missing, then fills that
        // field. For example, the first pass sees the name toast and types the name, and the
        // second sees the ID number toast. This fixes the validation order after the two images.
        for ((field, text, next) in listOf(
            Triple(R.id.edt_name, "赵敏", "请输入您的真实姓名！"),
            Triple(R.id.edt_id_number, "370202199901010022", "请输入证件号！"),
            Triple(R.id.edt_input_phone, "13911112222", "请输入手机号！"),
            Triple(R.id.edt_input_password, "newkefu1", "请设置初始密码！"))) {
            add.tap(R.id.stv_save)
            assertEquals(next, latestToast())
            add.type(field, text)
        }
        add.tap(R.id.stv_save)
        // The list started this screen through follow, whose peek left the intent queued for
        // returnTo to take.
        returnTo(list, add)
        assertEquals("新增区域客服成功！", latestToast())
        waitUntil { list.items(R.id.rv_area_service).size == 3 }
        val created = server.store().userByPhone("13911112222")
        // The front image went up first, so the new account's positiveImg must be the first
        // upload's URL.
        assertEquals(server.store().list("uploads")[0].get("url").asString, created.get("positiveImg").asString)

        signIn("13911112222", "newkefu1")
        // The token issued by the new sign-in maps to the created user, and that account has type
        // "3".
        assertEquals(created.get("id").asInt, server.store().userForToken(Constant.TOKEN).get("id").asInt)
        assertEquals("3", created.get("type").asString)
    }

    @Test
    fun staffDetailFromTheListAndFromAnAnnouncement() {
        val list = fromAreaManager(R.id.rl_area_customer_service, AreaServiceActivity::class.java)
        waitUntil { list.items(R.id.rv_area_service).size == 2 }
        list.row(R.id.rv_area_service, 0).performClick()
        val detail = follow(list, CustomerServiceDetailActivity::class.java)
        // This is asserted without waiting, unlike the launch by id below, which must wait for the
        // server.
        assertEquals("张丽", detail.textOf(R.id.tv_interview_name))
        waitUntil { detail.items(R.id.recyclerView_kefu_position).size == 1 }
        assertEquals("普工", detail.row(R.id.recyclerView_kefu_position, 0).text(R.id.tv_work_position))
        detail.tap(R.id.ll_submit_people)
        waitUntil { detail.items(R.id.recyclerView_kefu_submit).size == 1 }
        assertEquals("已提报2人", detail.row(R.id.recyclerView_kefu_submit, 0).text(R.id.tv_have_submit))
        // the positions' labels dropped: each tab, loaded again, shows its row without the old tags
        assertEquals(2, detail.row(R.id.recyclerView_kefu_position, 0).tags(R.id.rv_full_work_tag))
        for (id in listOf(1, 2)) server.store().find("positions", "id", id).remove("workLableName")
        // Each tab is reloaded from the server when tapped. The test waits until the adapter's
        // item has no workLableName, then expects a tag count of 0, so a rebound row keeps no tags
        // from before.
        for ((tab, list, tags) in listOf(Triple(R.id.ll_submit_people, R.id.recyclerView_kefu_submit, R.id.rv_work_tag_submit),
            Triple(R.id.ll_customer_release, R.id.recyclerView_kefu_position, R.id.rv_full_work_tag))) {
            detail.tap(tab)
            waitUntil { (detail.items(list)[0] as PositionListData).workLableName == null }
            assertEquals(0, detail.row(list, 0).tags(tags))
        }

        detail.tap(R.id.rightText)
        val cert = follow(detail, CustomerCertificationInfoActivity::class.java)
        waitUntil { cert.textOf(R.id.tv_certification_mobile) == "13900000001" }
        // The certification screen shows the account's mobile and initial password from the
        // server.
        assertEquals("chat201", cert.textOf(R.id.tv_init_password))

        // an announcement opens it with the id alone
        val fromMessage = Backend.launch(CustomerServiceDetailActivity::class.java,
            Intent(app, CustomerServiceDetailActivity::class.java).putExtra("id", 202))
        waitUntil { fromMessage.textOf(R.id.tv_interview_name) == "刘洋" }
        assertEquals("暂停听单", fromMessage.textOf(R.id.pause_listen))
    }

    @Test
    fun areaBusinessesAddDetailAndRenewal() {
        val list = fromAreaManager(R.id.rl_area_business, AreaBusinessActivity::class.java)
        waitUntil { list.items(R.id.rv_area_business).size == 2 }
        assertEquals("不可用", list.row(R.id.rv_area_business, 1).text(R.id.tv_status))

        list.tap(R.id.rightText)
        val add = follow(list, NewAddAreaBusinessActivity::class.java)
        // Both the default region and the validity date are filled asynchronously, so the test
        // waits for both before touching the form.
        waitUntil { add.textOf(R.id.tv_select_position) == "山东省青岛市市南区" && add.textOf(R.id.tv_validity_time).isNotEmpty() }
        add.tap(R.id.tv_select_position)
        // Row 1 of the region picker selects a street, which replaces the region text.
        add.row(R.id.rv_benefit_tag, 1).performClick()
        assertEquals("香港中路街道", add.textOf(R.id.tv_select_position))
        add.type(R.id.edt_input_business_name, "青岛港湾物流")
        add.type(R.id.edt_input_login_name, "business01")   // taken
        add.type(R.id.edt_input_legal_person, "钱刚")
        add.type(R.id.edt_input_phone_number, "13722223333")
        add.type(R.id.edt_input_password, "wuliu88")
        // Each picture waits for an upload whose name ends with that file name, then settles, so
        // the next pick starts only after the previous upload.
        for ((entry, file) in listOf(R.id.ll_id_front to "a.png", R.id.ll_id_back to "b.png", R.id.ll_license to "c.png")) {
            add.tap(entry)
            pickPicture(add, file)
            waitUntil { server.store().list("uploads").any { it.get("name").asString.endsWith(file) } }
            settle(200)
        }
        add.tap(R.id.stv_save)   // the phone's code first
        add.tap(R.id.tv_get_code)
        // The code is polled from the store because sending it is asynchronous; the settle lets
        // the code dialog finish before typing.
        waitUntil { server.store().lastCode("13722223333", 4) != null }
        settle(300)
        val code = server.store().lastCode("13722223333", 4)
        add.type(R.id.edt_input_code, code)
        add.tap(R.id.stv_ok)
        // The code is confirmed first; then save sends the form, which the backend refuses for the
        // taken login name, leaving the screen open.
        add.tap(R.id.stv_save)
        waitUntil { latestToast() == "该登录名已存在" }
        assertFalse(add.isFinishing)
        add.type(R.id.edt_input_login_name, "gangwan")
        add.type(R.id.edt_input_phone_number, "13722224444")   // another phone: its own code first
        // With the phone changed, save reopens the code dialog for the new number, as the mobile
        // text shows, rather than saving.
        add.tap(R.id.stv_save)
        assertEquals("13722224444", add.textOf(R.id.tv_mobile))
        add.tap(R.id.tv_get_code)
        waitUntil { server.store().lastCode("13722224444", 4) != null }
        settle(300)
        val code2 = server.store().lastCode("13722224444", 4)
        // the code goes with the request and the backend judges it; after a refusal it is asked again
        for (typed in listOf("1$code2", code2)) {
            add.type(R.id.edt_input_code, typed)
            add.tap(R.id.stv_ok)
            add.tap(R.id.stv_save)
            if (typed != code2) {
                waitUntil { latestToast() == "验证码错误" }
                add.tap(R.id.stv_save)
            }
        }
        returnTo(list, add)
        assertEquals("新增区域企业成功！", latestToast())
        waitUntil { list.items(R.id.rv_area_business).size == 3 }
        val company = server.store().find("companies", "companyName", "青岛港湾物流")
        // The company is stored with the region picked, the second phone, and an account of type
        // "4".
        assertEquals(12, company.get("regionId").asInt)
        assertEquals("13722224444", company.get("mobile").asString)
        assertEquals("4", server.store().userByAccount("gangwan").get("type").asString)

        // the lapsed company's detail: renewal record, renew for the server's years
        list.row(R.id.rv_area_business, 1).performClick()
        val detail = follow(list, BusinessAreaDetailActivity::class.java)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.stv_renew).visibility)
        waitUntil { detail.items(R.id.recyclerView_business_position).size == 1 }
        detail.tap(R.id.pay_fee_record)
        // The fee record opens as a popup, so its list exists only after it is inflated.
        waitUntil { detail.findViewById<RecyclerView>(R.id.rv_timer_shaft) != null }
        assertEquals("2020-05-10 09:00:00 第一次   加入", detail.row(R.id.rv_timer_shaft, 0).text(R.id.tv_time))
        detail.tap(R.id.iv_close)
        detail.tap(R.id.stv_renew)
        val fee = follow(detail, BusinessPayFeeActivity::class.java)
        waitUntil { fee.textOf(R.id.tv_pay_fee_years) == "2年" }
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // The expected end date is today plus two years, computed with getCurrentYearFutureYear,
        // so the check holds on any day it runs.
        val end = getCurrentYearFutureYear(today, 2)
        assertEquals(end, fee.textOf(R.id.tv_end_validity_time))
        fee.tap(R.id.stv_save)
        returnTo(detail, fee)
        assertEquals("企业续费成功！", latestToast())
        // A successful renewal finishes the detail screen and sets the company's status to "1".
        assertTrue(detail.isFinishing)
        assertEquals("1", server.store().find("companies", "id", 2).get("status").asString)

        val again = Backend.launch(BusinessAreaDetailActivity::class.java, Intent().putExtra("id", 2))
        again.tap(R.id.rightText)
        val cert = follow(again, BusinessCertificationInfoActivity::class.java)
        waitUntil { cert.textOf(R.id.tv_business_name) == "浮山食品有限公司" }
        assertEquals(end, cert.textOf(R.id.tv_end_time))
        // Company 2's remind records keep the seeded entry with renewal "0" and add one with
        // renewal "1" that carries the new end date.
        val records = server.store().list("remindRecords").filter { it.get("companyId").asInt == 2 }
        assertEquals(listOf("0", "1"), records.map { it.get("renewal").asString })
        assertEquals(end, records[1].get("accountEndTime").asString)
    }

    @Test
    fun businessCompletesItsRecordWithAnIndustryFromTheTree() {
        signIn("13700000001", "shop888")
        val form = Backend.launch(ToCertificationMyBusinessActivity::class.java)   // Mine tab's 我的企业
        settle(500)
        // An empty form stops at the business type first.
        form.tap(R.id.commit_company_info)
        assertEquals("请选择企业类型！", latestToast())

        // The tap sits inside the condition, so it repeats until the type options have loaded and
        // the picker's confirm button exists.
        waitUntil { form.tap(R.id.tv_business_type); form.findViewById<View>(R.id.tv_confirm) != null }
        form.row(R.id.rv_benefit_tag, 1).performClick()
        form.tap(R.id.tv_confirm)
        assertEquals("国有企业", form.textOf(R.id.tv_business_type))
        form.tap(R.id.tv_business_size)
        form.tap(R.id.tv_confirm)   // no row tapped: the first
        assertEquals("20人以下", form.textOf(R.id.tv_business_size))

        form.tap(R.id.tv_business_industry)
        val industry = follow(form, BusinessBelongIndustryActivity::class.java)
        waitUntil { industry.items(R.id.rv_one_level_industry).size == 2 }
        // Row 1 of the first level shows its children; row 1 of the second level is the one
        // picked, and that name is handed back to the form.
        industry.row(R.id.rv_one_level_industry, 1).performClick()
        industry.row(R.id.rv_two_level_industry, 1).performClick()
        returnTo(form, industry)
        assertEquals("食品加工", form.textOf(R.id.tv_business_industry))

        form.tap(R.id.tv_business_address)   // the map's answer, played here
        assertEquals(SelectLocationActivity::class.java.name, shadowOf(form).peekNextStartedActivity().component?.className)
        // The map's answer is replayed with result code 103 and the address, latitude and
        // longitude as string extras.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, 103,
            Intent().putExtra("name", "青岛市城阳区春阳路1号").putExtra("lat", "36.30").putExtra("lon", "120.39"))
        form.type(R.id.tv_input_intro, "电子元件加工，员工食宿全包。")
        form.tap(R.id.rl_select_icon)   // a picture picked, then deleted again
        pickPicture(form, "old.png")
        // A picture picked and then deleted does not count, so the next commit still asks for one.
        form.tap(R.id.iv_delete_pic)
        form.tap(R.id.commit_company_info)
        assertEquals("请上传一张企业图片吧！", latestToast())
        form.tap(R.id.rl_select_icon)
        pickPicture(form, "shop.png")
        form.tap(R.id.commit_company_info)
        waitUntil { form.isFinishing }
        assertEquals("保存成功！", latestToast())
        val company = server.store().find("companies", "userId", 301)
        // The saved company belongs to user 301 and is tied to managementId 202; image1 holds the
        // first upload's URL.
        assertEquals(202, company.get("managementId").asInt)
        assertEquals(server.store().list("uploads")[0].get("url").asString, company.get("image1").asString)

        val again = Backend.launch(ToCertificationMyBusinessActivity::class.java)
        // Reopening loads the saved record, so the type, industry and address come back from the
        // server.
        waitUntil { again.textOf(R.id.tv_business_industry) == "食品加工" }
        assertEquals("国有企业", again.textOf(R.id.tv_business_type))
        assertEquals("青岛市城阳区春阳路1号", again.textOf(R.id.tv_business_address))
        assertFalse(again.isFinishing)

        Constant.TOKEN = "expired"   // a save the server refuses is no success
        again.tap(R.id.commit_company_info)
        waitUntil { latestToast() == "登录已失效，请重新登录" }
        // After the refusal toast, the settle gives any finish call time to run before checking
        // the form is still open.
        settle(300)
        assertFalse(again.isFinishing)
    }
}
