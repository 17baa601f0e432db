/*
 * Robolectric tests of the home tab's position lists for a signed-in area manager, on a
 * w411dp-h2000dp screen, each against the stub backend started in setUp. Each test signs in
 * through signInAs, then reads lists and layers with the shared helpers. They cover the privacy
 * consent and industry tree on first open, paging and filters on the selected list, and regional
 * lists grouped by staff and by company. They also cover the all-positions tab, keyword search, a
 * list showing only its latest query's answer, a reply after the screen has gone, and recycled
 * rows in expandable lists. Several tests hold the store's lock to keep a reply back while the
 * screen moves on.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.crashesWhile
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tab's lists as a signed-in area manager browses them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PositionListsTest {
    /**
     * Screens opened from the home page and the search entry are read from this context's shadow
     * start queue.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /**
     * Calls the Activity listOf from the shared helpers, which reads the adapter data of the shown
     * RecyclerView with that id, and maps each item to its title.
     */
    private fun android.app.Activity.titles(list: Int) = listOf<PositionListData>(list).map { it.title }

    @Test
    fun firstOpenAsksForPrivacyConsentAndLoadsTheIndustryTree() {
        // Cleared first, so the wait below sees the tree loaded by this sign-in.
        App.workPositionEntity = null
        // privacySeen = false stores isTopFirst as false, so the main screen shows its consent
        // layer with tv_agree.
        val main = signInAs("13800000001", "abc123", privacySeen = false)
        settle(1200)
        waitUntil { App.workPositionEntity != null }
        assertEquals(listOf("电子制造", "食品"), App.workPositionEntity!!.map { it.name })
        main.tap(R.id.tv_agree)
        // Agreeing removes the consent view from the shown views.
        assertTrue(main.window.decorView.shownViews().none { it.id == R.id.tv_agree })
        main.tap(R.id.ll_search_position)
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun selectedPositionsComePageByPageAndFilter() {
        val main = signInAs("13800000001", "abc123")
        waitUntil { main.titles(R.id.recyclerView_first).size == 10 }
        assertEquals("门店销售", main.titles(R.id.recyclerView_first)[0])   // the one on top comes first
        val list = main.window.decorView.shownViews().first { it.id == R.id.recyclerView_first } as RecyclerView
        // Scrolling to the eleventh row makes the list ask for its second page, bringing the total
        // to 12. The industry tree must also be loaded before its filter can open.
        list.scrollToPosition(10)
        waitUntil { main.titles(R.id.recyclerView_first).size == 12 && App.workPositionEntity != null }

        main.tapShown(R.id.cbIndustryClassify)
        // The industry layer has two levels: a category first, then one of its entries. Each is
        // picked by clicking the row that holds its text.
        main.topLayer().textView("食品").row().performClick()
        settle(300)
        main.topLayer().textView("饮料生产").row().performClick()
        waitUntil { main.titles(R.id.recyclerView_first).toSet() == setOf("酒店服务员", "门店销售", "超市促销员", "周末饮料促销", "宴会服务员") }
        main.tapShown(R.id.cbPositionType)
        main.topLayer().textView("兼职").row().performClick()
        waitUntil { main.titles(R.id.recyclerView_first).toSet() == setOf("超市促销员", "周末饮料促销", "宴会服务员") }
        // The industry filter's label now shows the chosen entry.
        assertEquals(listOf("饮料生产"), main.textsOf(R.id.cbIndustryClassify))
    }

    @Test
    fun regionalPositionsShowMineMyStaffsAndMyCompaniesGroupedWithTheirInterviews() {
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout_work, 1)
        // Tab 1 holds the regional lists; the default list shows these three positions in this
        // order.
        waitUntil { main.titles(R.id.recyclerView_area_position) == listOf("餐厅小时工", "装配操作工", "店面销售") }

        main.tap(R.id.tv_service_release)
        val staff = main.findViewById<ExpandableListView>(R.id.el_service_release)
        // The staff list groups positions by person; expanding group 0 shows that person's one
        // position.
        waitUntil { main.textsOf(R.id.tv_release_name) == listOf("张丽", "刘洋") }
        staff.expandGroup(0)
        settle(300)
        assertEquals(listOf("电子厂普工 包吃住"), main.textsOf(R.id.tv_employing_unit))

        main.tap(R.id.tv_business_release)
        waitUntil { main.textsOf(R.id.tv_release_name) == listOf("海湾电子厂", "浮山食品有限公司") }
        // tv_all_position shows each company's position count, 2 and 0.
        assertEquals(listOf("2", "0"), main.textsOf(R.id.tv_all_position))
        main.findViewById<ExpandableListView>(R.id.el_business_release).expandGroup(0)
        settle(300)
        assertEquals(listOf("SMT操作员", "仓库包装员"), main.textsOf(R.id.tv_employing_unit))

        // a position's "已邀面试" opens the interview list
        main.tapShown(R.id.tv_have_interview)
        // The interview list is launched from the intent the app received, and its title bar is
        // checked.
        val interviews = Backend.launch(InterviewListActivity::class.java, shadowOf(app).nextStartedActivity)
        assertEquals("面试列表", interviews.findViewById<TextView>(R.id.action_bar_title).text.toString())
    }

    @Test
    fun allPositionsListEveryPositionOnShelfWithTheFilters() {
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout_work, 2)
        waitUntil { main.titles(R.id.recyclerView_first).size == 10 }
        main.tapShown(R.id.cbPositionType)
        main.topLayer().textView("兼职").row().performClick()
        // The all-positions tab filters with the same type menu, and its part-time result holds
        // one more position than the selected list's.
        waitUntil { main.titles(R.id.recyclerView_first).toSet() == setOf("超市促销员", "周末饮料促销", "宴会服务员", "餐厅小时工") }
    }

    @Test
    fun searchListsMatchingPositionsAndWantsAKeyword() {
        val main = signInAs("13800000001", "abc123")
        main.tap(R.id.ll_search_position)
        val search = Backend.launch(SearchActivity::class.java, shadowOf(app).nextStartedActivity)
        val field = search.findViewById<EditText>(R.id.edt_search_content)
        waitUntil { search.titles(R.id.recyclerView_search).isNotEmpty() }   // the list it opens with, before the search's
        field.setText("销售")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { search.titles(R.id.recyclerView_search).toSet() == setOf("门店销售", "电话销售") }
        field.setText(" ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A keyword of only whitespace is refused with a toast.
        assertEquals("请先输入您想搜索的内容！", latestToast())
    }

    /** After a settled screen's request was held: waits until its reply is in, not yet handled. */
    private fun replyArrives() = repeat(500) { if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) }

    @Test
    fun aListShowsOnlyTheAnswerToItsLatestQuery() {
        val main = signInAs("13800000001", "abc123")
        // The same race runs on tab 0 and on tab 2, which both use recyclerView_first.
        for (tab in listOf(0, 2)) {
            main.tapTab(R.id.tabLayout_work, tab)
            waitUntil { main.titles(R.id.recyclerView_first).size == 10 }
            // 兼职 is asked for, and while its answer is on the way 全职 is picked
            synchronized(server.store()) {
                main.tapShown(R.id.cbPositionType)
                main.topLayer().textView("兼职").row().performClick()
                main.tapShown(R.id.cbPositionType)
            }
            replyArrives()
            synchronized(server.store()) {
                main.topLayer().textView("全职").row().performClick()
                settle(300)
                // Picking 全职 clears the list at once, and the queued 兼职 reply, handled during the
                // settle, adds nothing.
                assertEquals(emptyList<String>(), main.titles(R.id.recyclerView_first))
            }
            waitUntil { main.titles(R.id.recyclerView_first).isNotEmpty() }
            // Only full-time positions appear once the latest answer is in.
            assertEquals(setOf("全职"), main.listOf<PositionListData>(R.id.recyclerView_first).map { it.workType }.toSet())
        }

        main.tap(R.id.ll_search_position)
        val search = Backend.launch(SearchActivity::class.java, shadowOf(app).nextStartedActivity)
        val field = search.findViewById<EditText>(R.id.edt_search_content)
        waitUntil { search.titles(R.id.recyclerView_search).isNotEmpty() }
        synchronized(server.store()) {
            field.setText("销售")
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            settle(300)
        }
        replyArrives()
        synchronized(server.store()) {
            field.setText("厨师")
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            settle(300)
            // In the same way, the search for 厨师 empties the results, and the earlier 销售 answer is
            // not shown.
            assertEquals(emptyList<String>(), search.titles(R.id.recyclerView_search))
        }
        waitUntil { search.titles(R.id.recyclerView_search).toSet() == setOf("中餐厨师", "后厨帮厨") }
    }

    @Test
    fun leavingBeforeTheListAnswersIsNoCrash() {
        val main = signInAs("13800000001", "abc123")
        waitUntil { main.titles(R.id.recyclerView_first).size == 10 }
        synchronized(server.store()) {
            main.tapShown(R.id.cbPositionType)
            main.topLayer().textView("兼职").row().performClick()
            // The screen finishes while its request is held, so the answer arrives after the
            // screen has gone.
            main.finish()
            settle(300)
        }
        // the answer comes to the screen left; a crash in its handling would end the app
        assertEquals(emptyList<Throwable>(), crashesWhile { settle(1000) })
    }

    @Test
    fun recycledRowsOfPositionsWithoutLabelsShowNoLabels() {
        // 刘洋's position and one of 浮山食品's are full-time without labels
        server.position(2)!!.addProperty("workType", "全职")
        server.store().list("positions").add(server.position(4002)!!.deepCopy().apply {
            addProperty("id", 4003); addProperty("companyId", 2); addProperty("title", "食品包装员"); addProperty("workLableName", "")
        })
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout_work, 1)
        for ((tab, listId, title) in listOf(Triple(R.id.tv_service_release, R.id.el_service_release, "食品厂包装工"),
                Triple(R.id.tv_business_release, R.id.el_business_release, "食品包装员"))) {
            main.tap(tab)
            val list = main.findViewById<ExpandableListView>(listId)
            // Both groups must be present before expanding.
            waitUntil { list.expandableListAdapter?.groupCount == 2 }
            list.expandGroup(0)
            settle(300)
            // The first group's rows show labels.
            assertTrue(main.textsOf(R.id.tag).isNotEmpty())
            // the first group's rows are used again for the second's
            list.collapseGroup(0)
            list.expandGroup(1)
            settle(300)
            // Only the label-less position is shown, and its reused row keeps no tag texts.
            assertEquals(listOf(title), main.textsOf(R.id.tv_employing_unit))
            assertEquals(emptyList<String>(), main.textsOf(R.id.tag))
        }
    }
}
