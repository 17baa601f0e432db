/*
 * Exercises an area manager's position operations under Robolectric against a stub backend. Each
 * test signs in through the real screens, acts on a row of the 区域职位 list or on the position detail
 * screen, and then checks two things: the dialog and toast texts, and the records the stub server
 * now holds. The private helpers share one pattern. They find a row by its title, click a control
 * inside that row, answer the dialog, and settle so the list reload lands before the next
 * assertion. Store edits that a screen must see are made before signing in, or before the detail
 * is launched.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import androidx.test.core.app.ApplicationProvider
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.crashesWhile
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.qq.ymqcserviceapp.kfui.nextStarted
import com.valtabex.qq.ymqcserviceapp.kfui.openMain
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An area manager's operations on a position, from the 区域职位 list and from its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PositionOperationsTest {
    /**
     * Only used with shadowOf to read the intents the app started, since Robolectric records those
     * starts instead of running the next activity.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Assigned before each test, and every test reads or edits this server's store, so it must
        // exist before any sign-in.
        server = Backend.start()
    }

    /**
     * Signs in as the area manager and opens index 1 of the work tab layout. It returns once three
     * rows are shown, and the tests below rely on those three titles.
     */
    private fun myPositions(): MainActivity {
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout_work, 1)
        waitUntil { main.textsOf(R.id.tv_employing_unit).size == 3 }
        return main
    }

    /** Taps [button] in the row of the position titled [title], then the dialog's [answer]; the list reloads. */
    private fun MainActivity.act(title: String, button: Int, answer: Int = R.id.tv_confirm): String {
        // The button id is looked up inside the matching row only, so the same control in other
        // rows is never clicked.
        rowWith(R.id.recyclerView_area_position, title).findViewById<android.view.View>(button).performClick()
        // The prompt is read before answering, because the answer closes the dialog that holds it.
        val prompt = textOf(R.id.tv_content)
        tap(answer)
        settle(1000)
        return prompt
    }

    /**
     * Reads the count from the fragment object, not from any view, using the first fragment of
     * that class in the manager.
     */
    private fun MainActivity.topCount() = (supportFragmentManager.fragments.first { it is RegionalPositionFragment } as RegionalPositionFragment).topCount

    private fun MainActivity.menu(title: String, entry: Int) {
        // The three-point icon opens the row's menu; entry is then tapped in that menu.
        rowWith(R.id.recyclerView_area_position, title).findViewById<android.view.View>(R.id.iv_three_point).performClick()
        tap(entry)
        settle(1000)
    }

    @Test
    fun topUsesOneOfTodaysChancesAndNoneLeftIsRefused() {
        // One top chance is seeded before sign-in so the fragment loads a count of 1 rather than
        // the stored default.
        server.store().userById(101).addProperty("topCount", 1)
        val main = myPositions()
        waitUntil { main.topCount() == 1 }
        // Cancelling still shows the prompt with the one remaining chance, and the position
        // record's top stays "0".
        assertEquals("当前您还剩余1次置顶机会，确认置顶吗？", main.act("餐厅小时工", R.id.tv_work_top, R.id.tv_cancel))
        assertEquals("0", server.position(2002)!!.get("top").asString)
        // Confirming on 2001 spends the chance. Top becomes "1", the user's stored topCount goes
        // from 1 to 0, and the row's button reads 已置顶.
        main.act("装配操作工", R.id.tv_work_top)
        waitUntil { main.topCount() == 0 && main.rowWith(R.id.recyclerView_area_position, "装配操作工").findViewById<android.widget.TextView>(R.id.tv_work_top).text.toString() == "已置顶" }
        assertEquals("置顶职位成功！", latestToast())
        assertEquals("1", server.position(2001)!!.get("top").asString)
        assertEquals(0, server.store().userById(101).get("topCount").asInt)
        // With 0 chances left, a click on another row is refused with the used-up toast.
        main.rowWith(R.id.recyclerView_area_position, "餐厅小时工").findViewById<android.view.View>(R.id.tv_work_top).performClick()
        assertEquals("今日置顶次数已用完哦~", latestToast())
    }

    @Test
    fun shelveUnshelveAndDeleteChangeTheStoreAndTheList() {
        val main = myPositions()
        // The same menu entry takes 2001 down, setting its status to "2", and puts 店面销售 (2003)
        // back up, setting its status to "1". So the entry acts on the position's current state.
        main.menu("装配操作工", R.id.ll_up_or_down)
        assertEquals("您确定要下架该职位吗？", main.textOf(R.id.tv_content))
        main.tap(R.id.tv_confirm)
        waitUntil { latestToast() == "下架职位成功！" }
        assertEquals("2", server.position(2001)!!.get("status").asString)
        main.menu("店面销售", R.id.ll_up_or_down)
        main.tap(R.id.tv_confirm)
        waitUntil { server.position(2003)!!.get("status").asString == "1" }
        // Deleting 2002 removes its record from the store entirely and leaves the other two rows
        // in their original order.
        main.menu("餐厅小时工", R.id.ll_delete)
        assertEquals("您确定删除该招聘信息？", main.textOf(R.id.tv_content))
        main.tap(R.id.tv_confirm)
        waitUntil { main.textsOf(R.id.tv_employing_unit) == listOf("装配操作工", "店面销售") }
        assertNull(server.position(2002))
    }

    @Test
    fun refreshMovesAPositionUpOnceInSixHours() {
        val main = myPositions()
        // A refresh moves the row to the top of the list. A second refresh straight after it is
        // refused with the six-hour toast instead.
        main.menu("店面销售", R.id.ll_refresh)
        waitUntil { main.textsOf(R.id.tv_employing_unit).first() == "店面销售" }
        assertEquals("职位刷新成功！", latestToast())
        main.menu("店面销售", R.id.ll_refresh)
        waitUntil { latestToast() == "您已经刷新过了，需要等六个小时以后您才能再次刷新！" }
    }

    @Test
    fun detailShowsTheSelectedPositionAndTopsIt() {
        // its company has no pictures, its commission no labels
        server.store().find("companies", "id", 4).remove("image1")
        server.position(1012)!!.getAsJsonObject("commissionDetail").remove("lable")
        val main = signInAs("13800000001", "abc123")
        // The click only records a start intent carrying type 3, so the test launches the detail
        // itself with that same intent.
        main.rowWith(R.id.recyclerView_first, "中餐厨师").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(3, intent.getIntExtra("type", 0))
        val detail = Backend.launch(WorkDetailActivity::class.java, intent)
        // A count of 3 comes from the stored user, not from seeding, and the later prompt quotes
        // that same number.
        waitUntil { detail.textOf(R.id.tv_position_name) == "中餐厨师" && detail.topCount == 3 }
        assertEquals("7000-9000元/月", detail.textOf(R.id.tv_work_salary))
        assertEquals("850元/人", detail.textOf(R.id.tv_commission_price))
        assertEquals("南京优品超市", detail.textOf(R.id.tv_company_name))
        detail.tap(R.id.stv_top)
        assertEquals("当前您还剩余3次置顶机会，确认置顶吗？", detail.textOf(R.id.tv_content))
        detail.tap(R.id.tv_confirm)
        waitUntil { latestToast() == "置顶职位成功！" }
        assertEquals("1", server.position(1012)!!.get("top").asString)
    }

    @Test
    fun aPositionGoneSinceTheListWasReadOpensWithoutACrash() {
        val main = signInAs("13800000001", "abc123")
        main.rowWith(R.id.recyclerView_first, "中餐厨师").performClick()
        // The position is removed after the list row was clicked but before the detail opens, so
        // the detail's own fetch finds no record.
        server.store().list("positions").remove(server.position(1012))
        // The helper must report no throwables while the detail opens, shows the not-found toast
        // and settles.
        assertEquals(emptyList<Throwable>(), crashesWhile {
            Backend.launch(WorkDetailActivity::class.java, shadowOf(app).nextStartedActivity)
            waitUntil { latestToast() == "该职位不存在" }
            settle(300)
        })
    }

    @Test
    fun customerServiceTakesAPositionDownFromItsDetailAndPutsItUpAgain() {
        // Signs in with a customer-service account and opens index 1 of the service tab layout.
        val service = openMain("13900000003", "kefu2021")
        service.tapTab(R.id.tabLayout_work_service, 1)
        service.rowWith(R.id.recyclerView_first, "电子厂普工 包吃住").performClick()
        val detail = Backend.launch(WorkDetailActivity::class.java, nextStarted())
        waitUntil { detail.textOf(R.id.tv_position_name) == "电子厂普工 包吃住" }
        // Runs take-down and then put-up on position 1. Each round first checks the button's
        // label, so after a success the label must switch to the other word, and the status goes
        // to "2" and then to "1".
        for ((word, status) in listOf("下架" to "2", "上架" to "1")) {
            assertEquals(word, detail.textOf(R.id.tv_work_down))
            detail.tap(R.id.tv_work_down)
            assertEquals("您确定要${word}该职位吗？", detail.textOf(R.id.tv_content))
            detail.tap(R.id.tv_confirm)
            waitUntil { latestToast() == "${word}职位成功！" }
            assertEquals(status, server.position(1)!!.get("status").asString)
        }
    }
}
