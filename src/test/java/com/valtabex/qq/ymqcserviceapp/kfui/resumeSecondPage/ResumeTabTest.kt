/*
 * Robolectric tests of the resume tab of the customer-service main screen and the screens it leads
 * to. They cover status pages with their counts, acting on a resume by status, moving it to
 * another position, adding a submission, and filtering the submission list by company, day and
 * customer service. The helpers open the tab for a role, switch the ViewPager to a status page,
 * force a refresh and wait until the page lists the expected names, then tap a row. Results are
 * read back from the stub server's store by submission id. Screens started for a result are
 * launched by hand from the recorded intent, and their result is handed back with receiveResult.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.crashesWhile
import com.valtabex.qq.ymqcserviceapp.kfui.nextStarted
import com.valtabex.qq.ymqcserviceapp.kfui.openMain
import com.valtabex.qq.ymqcserviceapp.kfui.rows
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.MyReleaseFragment
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.SubmitListActivity
import com.valtabex.qq.ymqcserviceapp.kfui.shown
import com.valtabex.qq.ymqcserviceapp.kfui.tapTab
import com.valtabex.qq.ymqcserviceapp.kfui.tapTop
import com.valtabex.qq.ymqcserviceapp.kfui.top
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.resume.ResumePreDetailActivity
import com.valtabex.qq.ymqcserviceapp.ui.resume.Submissions.pickDay
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// tall enough for every row of the lists to be laid out
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ResumeTabTest {
    /**
     * Set in setUp so helpers can read and edit the store of the running server.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /**
     * Opens the filter popup of [box] and returns its list. The choices come in a reply of their own,
     * and a popup opened before that reply stays empty: as a user would, it is closed and opened again.
     */
    private fun SubmitListActivity.popup(box: Int): RecyclerView {
        // lateinit because the popup's list is found inside the wait loop and read only after the
        // loop ends.
        lateinit var rows: RecyclerView
        waitUntil {
            // Unchecking and checking again closes and reopens the popup on each retry, so a popup
            // opened before the choices arrived is replaced.
            findViewById<CheckBox>(box).isChecked = false
            findViewById<CheckBox>(box).isChecked = true
            // top takes the last rv_select in the view tree, which is the popup just opened.
            rows = top(R.id.rv_select)
            settle(50)
            // The loop ends once the popup shows at least one row.
            rows.childCount > 0
        }
        return rows
    }

    /**
     * The stored status of a submission as a string, or null when the submission no longer exists,
     * as after a delete.
     */
    private fun status(id: Int) = server.store().find("submissions", "id", id)?.get("status")?.asString

    /** Signs in and opens the resume tab; returns its status tabs. */
    private fun resumeTab(phone: String, password: String): Pair<ServiceMainActivity, SlidingTabLayout> {
        val main = openMain(phone, password)
        main.findViewById<CommonTabLayout>(R.id.tabLayout_service).tapTab(1)
        waitUntil { main.shown<ResumeServiceFragment>() != null }
        // The status tabs are the SlidingTabLayout with id tabLayout inside the resume page, not
        // the bottom tabLayout_service.
        return main to main.findViewById(R.id.tabLayout)
    }

    /**
     * Null when tab i shows no badge, so a count is compared as text, such as "2".
     */
    private fun SlidingTabLayout.badge(i: Int) = getMsgView(i).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Each title is joined with its visible badge. A title of 待处理 with badge 1 gives 待处理1, and a
     * tab without a badge gives the bare title.
     */
    private fun SlidingTabLayout.badges() =
        (0 until tabCount).map { if (getMsgView(it).visibility == View.VISIBLE) "${getTitleView(it).text}${getMsgView(it).text}" else "${getTitleView(it).text}" }

    /**
     * The page may sit in the resume fragment's child manager or in the activity's, so both are
     * searched. Each page's type argument is one above its index, so page 0 holds type 1. first
     * throws when no such page exists yet.
     */
    private fun ServiceMainActivity.pageFragment(page: Int) =
        (shown<ResumeServiceFragment>()!!.childFragmentManager.fragments + supportFragmentManager.fragments)
            .filterIsInstance<SingleResumeFragment>().first { it.arguments!!.getInt("type") == page + 1 }

    /**
     * requireView throws until the page has a view, so call this only after page() has waited for
     * one.
     */
    private fun ServiceMainActivity.list(page: Int): RecyclerView = pageFragment(page).requireView().findViewById(R.id.recyclerView)

    /**
     * Rows without a tv_user_name view are skipped, so non-resume rows add no names.
     */
    private fun RecyclerView.names() = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView?>(R.id.tv_user_name)?.text?.toString() }

    /** Shows status page [page], pulled to refresh, once it lists [names] (in order); returns its list. */
    private fun ServiceMainActivity.page(page: Int, vararg names: String): RecyclerView {
        findViewById<ViewPager>(R.id.viewPager).currentItem = page
        // runCatching covers both cases: the page not yet created, where first throws, and a page
        // whose view is still null.
        waitUntil { runCatching { pageFragment(page).view }.getOrNull() != null }
        // The refresh is forced so the list reflects the store after earlier actions, not a load
        // made before them.
        pageFragment(page).onRefresh()
        // Names must match in order and in number, so a stale or half-loaded list keeps the wait
        // going.
        waitUntil { list(page).names() == names.toList() }
        return list(page)
    }

    /**
     * Drops the recorded starts so the next nextStarted() reads one caused by the following tap.
     */
    private fun clearStarted() = shadowOf(ApplicationProvider.getApplicationContext<Application>()).clearNextStartedActivities()

    /**
     * row is a child index among the laid-out rows, not an adapter position. The tall-screen
     * qualifier on the class keeps every row laid out.
     */
    private fun RecyclerView.tapIn(row: Int, id: Int) = getChildAt(row).findViewById<View>(id).performClick()

    @Test
    fun statusTabsWithTheirCountsForEachRole() {
        // The service role has one resume under each of its five status tabs.
        val (_, service) = resumeTab("13900000003", "kefu2021")
        waitUntil { service.badges() == listOf("待处理1", "有意向1", "已提报1", "邀面试1", "不适合1") }

        val (business, tabs) = resumeTab("13700000001", "shop888")
        // The business role's tabs are titled differently from the service role's, and tabs
        // without resumes show no badge.
        waitUntil { tabs.badges() == listOf("待处理1", "有意向", "邀面试2", "已入职", "不适合1") }
        // The add-submission button is hidden for a business.
        assertEquals(View.GONE, business.findViewById<View>(R.id.tv_add_submit).visibility)
    }

    @Test
    fun answersComingAfterTheirPageOrTheScreenIsLeftCrashNothing() {
        val (main, _) = resumeTab("13900000003", "kefu2021")
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // The block must raise no throwables, so a reply reaching a page that was left or a
        // destroyed screen must crash nothing.
        assertEquals(emptyList<Throwable>(), crashesWhile {
            // a page pulled to refresh, or a resume of it taken up, and a far page chosen at once
            main.page(0, "孙浩")
            // A second refresh is sent and the pager jumps to page 3 at once, so the reply comes
            // after its page is no longer current.
            main.pageFragment(0).onRefresh()
            pager.currentItem = 3
            main.page(0, "孙浩").tapIn(0, R.id.have_wish)
            pager.currentItem = 3
            // The block waits for the stored change, then gives the late reply time to land on the
            // page that was left.
            waitUntil { status(21) == "2" }
            settle(500)
            // the resume tab chosen again, and the screen left before its counts come
            synchronized(server.store()) {
                val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout_service)
                tabs.tapTab(0)
                settle(300)
                tabs.tapTab(1)
                settle(300)
                main.finish()
                // Runs the destruction of the finished activity inside the lock, before any held
                // reply can be delivered.
                Backend.destroyFinished()
            }
            // Time for the held-back replies to arrive once the lock is released.
            settle(500)
        })
    }

    @Test
    fun customerServiceActsOnResumesByStatus() {
        val (main, tabs) = resumeTab("13900000003", "kefu2021")
        // 待处理 → 有意向: the list and the counts follow
        main.page(0, "孙浩").tapIn(0, R.id.have_wish)
        // The 有意向 badge goes from 1 to 2 as the resume joins that page.
        waitUntil { tabs.badge(1) == "2" }
        assertEquals("2", status(21))
        // The pending page is awaited empty without a forced refresh, so the page updates on its
        // own after the action.
        waitUntil { main.list(0).names().isEmpty() }
        // a platform position's resume is 提报ed, another one 不看了
        val wished = main.page(1, "孙浩", "陈静")
        // A resume of a platform position offers 提报 as its action button.
        assertEquals("提报", wished.getChildAt(0).findViewById<TextView>(R.id.submit_report_service).text.toString())
        wished.tapIn(0, R.id.submit_report_service)
        waitUntil { status(21) == "3" }
        main.page(1, "陈静").tapIn(0, R.id.no_wish_state_service)
        waitUntil { status(22) == "5" }
        // a 不合适 one is deleted
        main.page(4, "陈静", "吴磊").tapIn(1, R.id.iv_delete_five)
        waitUntil { server.store().find("submissions", "id", 24) == null }
        main.page(4, "陈静")
        // 已提报 now counts two: the one it had plus the resume submitted above.
        waitUntil { tabs.badge(2) == "2" }

        // the time axis, the call and the detail of a resume
        val submitted = main.page(2, "孙浩", "王芳")
        submitted.tapIn(1, R.id.iv_timer_shaft)
        // top throws until the timeline popup exists, hence runCatching. Each row joins a time
        // with its step.
        waitUntil { runCatching { main.top<RecyclerView>(R.id.rv_timer_shaft).rows() }.getOrNull() == listOf("2021-06-12 09:00:00 投递简历", "2021-06-14 10:00:00 已提报") }
        main.tapTop(R.id.iv_close)
        // Cleared so the next two starts are read in order: the dial, then the resume detail.
        clearStarted()
        submitted.tapIn(1, R.id.iv_call)
        // The call button starts an intent with the resume's phone as a tel: URI.
        assertEquals("tel:13611110006", nextStarted()!!.data.toString())
        submitted.getChildAt(0).performClick()
        assertEquals(ResumePreDetailActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** 待处理, all delivered and 已提报 on customer service 张丽's 我的发布 row of her position 1, where 王芳 waits. */
    private fun rowCounts(): List<String> {
        // her 我的发布 lists her area's positions, and position 1 is in 城阳区
        server.store().userById(201).addProperty("area", "城阳区")
        // Signs in as the customer service whose release list holds the position, and reads it
        // without any tab tap.
        val own = openMain("13900000001", "kefu2021")
        val list = own.supportFragmentManager.fragments.first { it is MyReleaseFragment }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView_first)
        // Exactly one row, which appears once the area set above matches the position's area.
        waitUntil { list.rows().size == 1 }
        // The three counts of that row, read as shown text.
        return listOf(R.id.tv_receive_num, R.id.tv_deliver_num, R.id.tv_have_worker_people).map { list.getChildAt(0).findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun businessInvitesAndConfirmsEntry() {
        // The counts before the business acts: one waiting, six delivered, two submitted.
        assertEquals(listOf("1", "6", "2"), rowCounts())
        val (main, tabs) = resumeTab("13700000001", "shop888")
        main.page(0, "王芳").tapIn(0, R.id.have_wish)
        // Each step waits for the stored status, so the next page refresh runs after the change
        // was saved.
        waitUntil { status(8) == "2" }
        main.page(1, "王芳").tapIn(0, R.id.invite_interview)
        waitUntil { status(8) == "4" }
        // The resume is third on this page, so the confirm button of row 2 is tapped.
        main.page(2, "陈强", "周敏", "王芳").tapIn(2, R.id.confirm_entry)
        waitUntil { status(8) == "6" }
        main.page(3, "王芳")
        // Both badges are awaited together, since the counts come in a reply of their own.
        waitUntil { tabs.badge(3) == "1" && tabs.badge(2) == "2" }
        // her position's row counts follow
        assertEquals(listOf("0", "6", "2"), rowCounts())
    }

    @Test
    fun aResumeMovesToAnotherPosition() {
        val (main, _) = resumeTab("13900000003", "kefu2021")
        // The 已提报 page starts ChangePositionActivity for a result rather than changing the
        // position in place.
        main.page(2, "王芳").tapIn(0, R.id.change_position_service)
        // Starts for a result are only recorded, so the change screen is launched by hand with the
        // same intent.
        val request = shadowOf(main).nextStartedActivityForResult
        val change = Backend.launch(ChangePositionActivity::class.java, request.intent)
        val offered = change.findViewById<RecyclerView>(R.id.recyclerView_first)
        waitUntil { offered.rows().any { it.startsWith("厨师") } }
        offered.getChildAt(offered.rows().indexOfFirst { it.startsWith("厨师") })
            .findViewById<View>(R.id.tv_position_matching).performClick()
        // The change screen finishes itself once the match has been saved.
        waitUntil { change.isFinishing }
        assertEquals("匹配职位成功！", latestToast())
        assertEquals(1004, server.store().find("submissions", "id", 23).get("postId").asInt)
        // the result comes back to the main screen, whose event reloads the list: 王芳 is now under 厨师
        shadowOf(main).receiveResult(request.intent, shadowOf(change).resultCode, null)
        // getOrNull keeps the wait going while the reloaded list is still empty.
        waitUntil { main.list(2).rows().getOrNull(0)?.startsWith("厨师") == true }
    }

    @Test
    fun aNewSubmissionWithItsChecksThenInTheSubmissionList() {
        val (main, _) = resumeTab("13900000003", "kefu2021")
        // Cleared so nextStarted() returns the add screen's start.
        clearStarted()
        main.tap(R.id.tv_add_submit)
        val add = Backend.launch(AddSubmitActivity::class.java, nextStarted())
        // The checks run in field order: an empty form fails on the name, then on the sex once
        // name, phone and id number are typed, and then on the position.
        add.tap(R.id.stv_confirm_submit)
        assertEquals("请输入提报人员姓名！", latestToast())
        add.type(R.id.edt_input_title, "李娜")
        add.type(R.id.edt_input_phone, "13622223333")
        add.type(R.id.edt_input_id_number, "370202199901010022")
        add.tap(R.id.stv_confirm_submit)
        assertEquals("请选择提报人员性别！", latestToast())
        add.tap(R.id.tv_select_sex)
        // The sex picker is a popup list of two choices. Tapping the second one is stored below as
        // sex "2".
        waitUntil { add.top<RecyclerView>(R.id.rv_benefit_tag).childCount == 2 }
        add.top<RecyclerView>(R.id.rv_benefit_tag).getChildAt(1).performClick()
        add.tap(R.id.stv_confirm_submit)
        assertEquals("请选择职位！", latestToast())

        add.tap(R.id.tv_select_position)
        val request = shadowOf(add).nextStartedActivityForResult
        val select = Backend.launch(SubmitSelectPositionActivity::class.java, request.intent)
        val positions = select.findViewById<RecyclerView>(R.id.recyclerView_select_position)
        // workName is read from the adapter's data, so positions not yet laid out are found too.
        val data = { (positions.adapter as BaseQuickAdapter<*, *>).data.map { (it as PositionListData).workName } }
        waitUntil { "厨师" in data() }
        val at = data().indexOf("厨师")
        // The row may be off screen, so it is scrolled to and its view holder awaited before the
        // click.
        positions.scrollToPosition(at)
        waitUntil { positions.findViewHolderForAdapterPosition(at) != null }
        positions.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        // The pick screen's result code and intent are handed back to the add screen, which fills
        // the position field from them.
        shadowOf(add).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("厨师", add.findViewById<TextView>(R.id.tv_select_position).text.toString())
        add.tap(R.id.stv_confirm_submit)
        waitUntil { add.isFinishing }
        assertEquals("新增提报人员成功！", latestToast())

        // type 2 opens the list for a customer service, while the area manager's test below uses
        // type 1.
        val list = Backend.launch(SubmitListActivity::class.java, Intent().putExtra("type", 2))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView_submit)
        // The two seed submissions plus the new one, which comes last.
        waitUntil { rows.rows().size == 3 }
        assertEquals("李娜", rows.getChildAt(2).findViewById<TextView>(R.id.tv_user_name).text.toString())
        // The stored resume for the new name carries the sex picked above.
        assertEquals("2", server.store().find("resumes", "name", "李娜").get("sex").asString)
    }

    @Test
    fun theSubmissionListByCompanyAndDays() {
        // Sign-in alone is enough, because the list screen is launched directly.
        signIn("13900000003", "kefu2021")
        val list = Backend.launch(SubmitListActivity::class.java, Intent().putExtra("type", 2))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView_submit)
        waitUntil { rows.rows().size == 2 }
        // The title's right text shows the row count.
        assertEquals("共2人", list.textOf(R.id.rightText))
        // Opens the company popup. The confirm tapped next finds no company picked.
        val companies = list.popup(R.id.cbPositionType)
        list.tapTop(R.id.stv_confirm)
        assertEquals("请先选择公司！", latestToast())
        waitUntil { companies.childCount == 2 }
        (0 until 2).map { companies.getChildAt(it) as CheckBox }.first { it.text == "南京优品超市" }.performClick()
        list.tapTop(R.id.stv_confirm)
        // The filter is awaited on both the rows and the count text.
        waitUntil { rows.rows().size == 1 && list.textOf(R.id.rightText) == "共1人" }
        // The box takes the picked company's name as its label.
        assertEquals("南京优品超市", list.textOf(R.id.cbPositionType))
        assertEquals("王芳", rows.getChildAt(0).findViewById<TextView>(R.id.tv_user_name).text.toString())

        // the days submitted narrow it further: 王芳 was submitted on 2021-06-14
        list.tap(R.id.cbFilter)
        list.pickDay(R.id.stv_start_time, 2021, 6, 1)
        list.pickDay(R.id.stv_end_time, 2021, 6, 12)
        list.tapTop(R.id.stv_confirm)
        // A day range ending before the submission day leaves no rows and a count of 0.
        waitUntil { rows.rows().isEmpty() && list.textOf(R.id.rightText) == "共0人" }
    }

    /**
     * A short screen, so the popup shows fewer rows than there are companies and must reuse views
     * as it scrolls.
     */
    @Test
    @Config(qualifiers = "h480dp")
    fun theCompanyPopupChecksOnlyThePickedCompaniesAsItScrolls() {
        // submissions of 陈静 at more companies than the popup shows at once
        val companies = server.store().list("companies")
        val submission = server.store().find("submissions", "id", 21)
        (1..20).forEach { i ->
            companies.add(companies[0].deepCopy().apply { addProperty("id", 1000 + i); addProperty("companyName", "公司$i") })
            // Each new company gets a copy of submission 21 with a matching id and companyId, so
            // each has a submission in the list.
            server.store().list("submissions").add(submission.deepCopy().apply { addProperty("id", 1000 + i); addProperty("companyId", 1000 + i) })
        }
        signIn("13900000003", "kefu2021")
        val list = Backend.launch(SubmitListActivity::class.java, Intent().putExtra("type", 2))
        waitUntil { list.findViewById<RecyclerView>(R.id.recyclerView_submit).rows().isNotEmpty() }
        val rows = list.popup(R.id.cbPositionType)
        (rows.getChildAt(0) as CheckBox).performClick()
        val picked = (rows.getChildAt(0) as CheckBox).text.toString()
        // Scrolls far down so the popup's views are reused for other companies.
        rows.scrollBy(0, 10_000)
        settle(300)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) as CheckBox }
        // No company but the picked one may show as checked, so a reused checkbox keeping its old
        // state fails here. The picked one need not be on screen.
        assertEquals(emptyList<String>(), shown.filter { it.isChecked && it.text != picked }.map { it.text.toString() })
    }

    @Test
    fun theAreaManagersSubmissionListByCustomerService() {
        signIn("13800000001", "abc123")
        // type 1 opens the area manager's list, with four submissions across its staff.
        val list = Backend.launch(SubmitListActivity::class.java, Intent().putExtra("type", 1))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView_submit)
        waitUntil { rows.rows().size == 4 && list.textOf(R.id.rightText) == "共4人" }
        val staff = list.popup(R.id.cb_up_report)
        waitUntil { staff.childCount == 2 }
        (0 until 2).map { staff.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name).text == "张丽" }.performClick()
        // That staff member has no submissions in this list, so both the rows and the count drop
        // to zero.
        waitUntil { rows.rows().isEmpty() && list.textOf(R.id.rightText) == "共0人" }
        assertEquals("张丽", list.textOf(R.id.cb_up_report))
    }
}
