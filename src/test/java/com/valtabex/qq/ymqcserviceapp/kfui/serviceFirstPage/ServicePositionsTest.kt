/*
 * Robolectric tests that drive the first-page screens of the service app against a fresh stub
 * backend: the my-releases list with its filters, search and date range, the three-point menu
 * actions, refreshing and pinning paid in coins, the WeChat share sheet, the all-positions tab and
 * the search screen. Each test signs in with openMain as a customer-service or a business phone,
 * then waits on exact row counts or toasts before acting, because answers arrive asynchronously.
 * Assertions check both what the screens show and what the stub server's store holds afterwards.
 * Private Activity extensions find the MyReleaseFragment list and repeat gestures such as
 * searching, picking a day and tapping a menu entry. Some steps run inside
 * synchronized(server.store()) so that a screen is left, or a new search begun, while an earlier
 * request is still pending, and crashesWhile must then collect no throwables.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.valtabex.qq.ymqcserviceapp.ui.App
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.kfui.allViews
import com.valtabex.qq.ymqcserviceapp.kfui.nextStarted
import com.valtabex.qq.ymqcserviceapp.kfui.openMain
import com.valtabex.qq.ymqcserviceapp.kfui.rows
import com.valtabex.qq.ymqcserviceapp.kfui.serveWebImages
import com.valtabex.qq.ymqcserviceapp.kfui.tapTab
import com.valtabex.qq.ymqcserviceapp.kfui.tapTop
import com.valtabex.qq.ymqcserviceapp.kfui.top
import com.valtabex.qq.ymqcserviceapp.kfui.weChatOf
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.row
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapShown
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.textView
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.textsOf
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.topLayer
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseFullTimeActivity
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleasePositionActivity
import com.valtabex.qq.ymqcserviceapp.ui.resume.ResumeDeliverActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import android.app.Activity
import android.os.Looper
import com.valtabex.qq.ymqcserviceapp.crashesWhile
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// tall enough for every row of the lists to be laid out
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ServicePositionsTest {
    /**
     * Replaced in each setUp, so no test sees another test's store or request log.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /**
     * Looks up the positions record with this id in the stub store; the delete step expects null
     * here once the position is gone.
     */
    private fun position(id: Int) = server.store().find("positions", "id", id)
    private fun user(id: Int) = server.store().userById(id)

    /**
     * Takes the first MyReleaseFragment attached to the activity and returns its recycler; first
     * throws if no such fragment is attached, and requireView throws if its view is gone.
     */
    private fun Activity.list(): RecyclerView = (this as FragmentActivity).supportFragmentManager.fragments
        .first { it is MyReleaseFragment }.requireView().findViewById(R.id.recyclerView_first)

    /**
     * Polls until exactly n rows are shown and returns their texts; waiting for an exact count,
     * rather than any rows at all, keeps the rows of an earlier load from being read.
     */
    private fun Activity.waitRows(n: Int): List<String> {
        waitUntil { list().rows().size == n }
        return list().rows()
    }

    /** Searches [word]; a reload that blank text started before is let answer first, so it comes not after the search's. */
    private fun Activity.search(id: Int, word: String) {
        settle(300)
        top<EditText>(id).setText(word)
        // The action goes straight to onEditorAction, the same path the keyboard's search key
        // takes, so no soft keyboard is needed.
        top<EditText>(id).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Picks a day on the date picker the filter opened and confirms it. */
    private fun Activity.pickDay(year: Int, month: Int, day: Int) {
        // Collects every view under the content root; last() picks the most recently added view
        // with each tag, so when more than one picker is in the tree the newest one is set.
        val wheels = allViews(findViewById(android.R.id.content))
        (wheels.last { it.tag == "year" } as NumberPicker).value = year
        (wheels.last { it.tag == "month" } as NumberPicker).value = month
        (wheels.last { it.tag == "day" } as NumberPicker).value = day
        // Confirming writes the day to the label that opened the picker; for example 2021, 5, 31
        // is shown as 2021-05-31, so the month wheel holds the calendar month.
        wheels.last { it.tag == "btnSubmit" }.performClick()
    }

    /** Opens row [row]'s three-point menu and taps [entry] in it. */
    private fun Activity.menu(row: Int, entry: Int) {
        // getChildAt counts laid-out children, and these match adapter positions only because
        // nothing is scrolled and the h1600dp screen lays out every row.
        list().getChildAt(row).findViewById<android.view.View>(R.id.tv_three_point).performClick()
        // The entry is looked up in the topmost layer, which is the popup that the three-point
        // button just opened.
        tapTop(entry)
    }

    @Test
    fun myReleasesListTheirCountsAndFilterByIndustryTypeSearchAndDates() {
        // The customer-service account's list starts with three positions, the first one being
        // 食品分拣员.
        val service = openMain("13900000003", "kefu2021")
        assertTrue(service.waitRows(3)[0].contains("食品分拣员"))
        // The industry popup is opened only after App.workPositionEntity has been loaded.
        waitUntil { App.workPositionEntity != null }
        service.tapShown(R.id.cbIndustryClassify)
        service.topLayer().textView("食品").row().performClick()
        // Lets the second-level list that the first-level tap shows settle before it is tapped.
        settle(300)
        service.topLayer().textView("食品加工").row().performClick()
        // The industry filter leaves two rows, and adding the part-time type narrows them to one,
        // so the two filters combine.
        val food = service.waitRows(2)
        assertTrue(food[0].contains("食品分拣员") && food[1].contains("夜班保安"))
        service.tapShown(R.id.cbPositionType)
        service.topLayer().textView("兼职").row().performClick()
        assertTrue(service.waitRows(1)[0].contains("夜班保安"))

        // Signs in as a business phone, whose three rows carry the status, time and salary texts
        // checked below.
        val business = openMain("13700000003", "shop888")
        val rows = business.waitRows(3)
        assertTrue(rows[0], rows[0].contains("电子厂普工") && rows[0].contains("招聘中") && rows[0].contains("2021-06-01 10:00:00发布"))
        assertTrue(rows[1].contains("已下架") && rows[2].contains("已招满") && rows[2].contains("面议"))

        // A search of only a space is refused with a toast and no request.
        business.search(R.id.edt_input_search, " ")
        assertEquals("请输入搜索内容", latestToast())
        business.search(R.id.edt_input_search, "质检")
        assertTrue(business.waitRows(1)[0].contains("电子厂质检员"))
        // Clearing the text reloads the full list, as waiting for three rows again confirms.
        business.top<EditText>(R.id.edt_input_search).setText("")
        business.waitRows(3)

        // Confirming with no start day is refused by a toast before any request is made.
        business.tap(R.id.cbFilter)
        business.tapTop(R.id.stv_confirm)
        assertEquals("请选择开始时间", latestToast())
        business.tapTop(R.id.stv_start_time)
        business.pickDay(2021, 5, 1)
        business.tapTop(R.id.stv_end_time)
        // 2021-04-30 lies before the start day of 2021-05-01, so this end day is refused by a
        // toast and is not kept.
        business.pickDay(2021, 4, 30)
        assertEquals("结束时间一定要大于开始时间", latestToast())
        business.tapTop(R.id.stv_end_time)
        business.pickDay(2021, 5, 31)
        assertEquals("2021-05-31", business.top<TextView>(R.id.stv_end_time).text.toString())
        // the popup the pick reopened closes from its tab, and opens again with the days
        business.tap(R.id.cbFilter)
        // Tapping the filter tab a second time closes the popup, so its confirm button is no
        // longer in the tree.
        assertTrue(allViews(business.findViewById(android.R.id.content)).none { it.id == R.id.stv_confirm })
        business.tap(R.id.cbFilter)
        business.tapTop(R.id.stv_confirm)
        // The range from 2021-05-01 to 2021-05-31 leaves one row, 电子厂质检员.
        assertTrue(business.waitRows(1)[0].contains("电子厂质检员"))

        // a row opens the position's detail; its deliveries count the delivered resumes
        business.list().getChildAt(0).performClick()
        // nextStarted returns the intent that the row tap started, and the test then checks its
        // class and extras.
        val detail = nextStarted()!!
        assertEquals(WorkDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(4, detail.getIntExtra("type", 0))
        assertEquals(5002, detail.getIntExtra("id", 0))
        // the position has no company record; its detail shows it down to the labels
        val shown = Backend.launch(WorkDetailActivity::class.java, detail)
        waitUntil { shown.textsOf(R.id.tag) == listOf("五险一金", "包吃住") }
        assertEquals("电子厂质检员", shown.textOf(R.id.tv_position_name))
        // The deliveries counter of the same row opens ResumeDeliverActivity with the position's
        // id as postId.
        business.list().getChildAt(0).findViewById<android.view.View>(R.id.ll_receive).performClick()
        val deliveries = nextStarted()!!
        assertEquals(ResumeDeliverActivity::class.java.name, deliveries.component!!.className)
        assertEquals(5002, deliveries.getIntExtra("postId", 0))

        // a search, and the screen left before its answer
        assertEquals(emptyList<Throwable>(), crashesWhile {
            // The search is sent while the test holds the store's monitor, and the screen is
            // finished and destroyed before the monitor is released.
            synchronized(server.store()) {
                business.search(R.id.edt_input_search, "普工")
                business.finish()
                Backend.destroyFinished()
            }
            // Gives the pending answer time to be handled after the destroy, and crashesWhile must
            // collect no throwables from it.
            settle(500)
        })
    }

    @Test
    fun threePointMenuDelistsRelistsDeletesPinsAndOpensTheEditor() {
        // Starts the business list of three rows, on which row 0 is position 5001.
        val business = openMain("13700000003", "shop888")
        business.waitRows(3)
        business.menu(0, R.id.ll_modify)
        val editor = nextStarted()!!
        assertEquals(ReleaseFullTimeActivity::class.java.name, editor.component!!.className)
        // The editor gets the whole row as a serializable PositionListData, not just its id.
        assertEquals(5001, (editor.getSerializableExtra("item") as PositionListData).id)
        val form = Backend.launch(ReleaseFullTimeActivity::class.java, editor)
        assertEquals(listOf("电子厂普工", "普工"), listOf(R.id.edt_input_title, R.id.tv_select_position).map { form.textOf(it) })

        // take it down, then put it up again
        for ((word, status, shown) in listOf(Triple("下架", "2", "已下架"), Triple("上架", "1", "招聘中"))) {
            // Runs twice: delisting sets the stored status to "2", then relisting sets it back to
            // "1", and each pass waits for row 0 to show the new label.
            business.menu(0, R.id.ll_up_or_down)
            assertEquals("您确定要${word}该职位吗？", business.top<TextView>(R.id.tv_content).text)
            business.tapTop(R.id.tv_share)
            waitUntil { latestToast() == "职位${word}成功！" }
            assertEquals(status, position(5001).get("status").asString)
            // getOrNull guards against reading while the list is being replaced and is briefly
            // empty.
            waitUntil { business.list().rows().getOrNull(0)?.contains(shown) == true }
        }

        // a seeded part-time position opens its editor filled
        business.menu(2, R.id.ll_modify)
        // Row 2 is a part-time position, so its editor is ReleasePositionActivity and its fields
        // come from the seeded record.
        val partTime = Backend.launch(ReleasePositionActivity::class.java, nextStarted()!!)
        assertEquals(listOf("临时包装工", "包装工", "4", "日结"), listOf(R.id.edt_input_title, R.id.tv_select_position,
            R.id.edt_input_number, R.id.tv_pay_way).map { partTime.textOf(it) })
        assertTrue(partTime.findViewById<android.widget.RadioButton>(R.id.rb_at_will).isChecked)

        business.menu(2, R.id.ll_delete)
        business.tapTop(R.id.tv_share)
        waitUntil { latestToast() == "删除成功！" }
        assertNull(position(5003))
        // Deleting position 5003 removes its record from the store and leaves two rows.
        business.waitRows(2)

        // customer service pins with its free pins
        val service = openMain("13900000003", "kefu2021")
        // The customer-service account has one free pin.
        service.waitRows(3)
        // Waits for topCount to load, because the pin dialog's text reports how many pins are
        // left.
        waitUntil { (service.supportFragmentManager.fragments.first { it is MyReleaseFragment } as MyReleaseFragment).topCount == 1 }
        service.menu(0, R.id.ll_set_top)
        assertEquals("当前您还剩余1次置顶机会，确认置顶吗？", service.top<TextView>(R.id.tv_content).text)
        service.tapTop(R.id.tv_share)
        waitUntil { latestToast() == "职位置顶成功！" }
        assertEquals("1", position(6001).get("top").asString)
        // One pin is used, so topCount drops from 1 to 0, and position 6001 is stored as pinned.
        assertEquals(0, user(203).get("topCount").asInt)
    }

    @Test
    fun refreshIsFreeFirstThenCostsCoinsAndOffersSharingWhenShort() {
        // Three refreshes of row 0 in turn: the first is free, the second costs coins, and the
        // third finds too few coins.
        val business = openMain("13700000003", "shop888")
        business.waitRows(3)
        business.menu(0, R.id.ll_refresh)
        waitUntil { latestToast() == "职位刷新成功！" }
        // The free refresh uses the user's freeRefresh, which goes from 1 to 0.
        assertEquals(0, user(303).get("freeRefresh").asInt)
        business.waitRows(3)

        business.menu(0, R.id.ll_refresh)
        waitUntil { allViews(business.findViewById(android.R.id.content)).any { it.id == R.id.tv_content } }
        assertTrue(business.top<TextView>(R.id.tv_content).text.contains("再次刷新需消耗5个推广币，您当前有8个推广币，确定刷新吗？"))
        // Notes the size of the request log, so that only the requests sent after the confirm are
        // searched below.
        val before = server.requests().size
        business.tapTop(R.id.tv_share)
        // 8 coins minus a cost of 5 leaves 3, and the list is then loaded again through
        // getAllPublish.
        waitUntil { user(303).get("bitCoin").asInt == 3 && server.requests().drop(before).contains("POST api/enterprise/getAllPublish") }
        business.waitRows(3)

        business.menu(0, R.id.ll_refresh)
        // With 3 coins, which is less than the cost of 5, the dialog says the refresh cannot be
        // done and offers sharing instead.
        waitUntil { allViews(business.findViewById(android.R.id.content)).any { it.id == R.id.tv_content && (it as TextView).text.contains("无法刷新") } }
        assertEquals("分享得币", business.top<TextView>(R.id.tv_share).text)
        business.tapTop(R.id.tv_share)
        assertTrue(business.top<TextView>(R.id.tv_no_pop).isShown)
        // Opening the share sheet spends nothing, so the balance stays at 3.
        assertEquals(3, user(303).get("bitCoin").asInt)
    }

    @Test
    fun businessSetsTopDaysWithCoinsAndSharesWhenShort() {
        // Pinning as a business opens SetTopActivity with the title and salary of the row in the
        // intent.
        val business = openMain("13700000003", "shop888")
        business.waitRows(3)
        business.menu(0, R.id.ll_set_top)
        val intent = nextStarted()!!
        assertEquals("电子厂普工", intent.getStringExtra("title"))
        assertEquals("4500-6000", intent.getStringExtra("salary"))
        val top = Backend.launch(SetTopActivity::class.java, intent)
        // Both the balance of 8 and salaryTypeEntity must be loaded before the day list is of use.
        waitUntil { top.findViewById<TextView>(R.id.tv_all_coin).text == "8个" && top.salaryTypeEntity != null }
        top.tap(R.id.stv_confirm_top)
        assertEquals("请选择置顶天数！", latestToast())

        top.tap(R.id.tv_select_top_days)
        waitUntil { top.top<RecyclerView>(R.id.rv_benefit_tag).childCount == 3 }
        top.top<RecyclerView>(R.id.rv_benefit_tag).getChildAt(2).performClick()   // 7天: 14 coins
        assertEquals("14个", top.findViewById<TextView>(R.id.tv_how_many).text)
        top.tap(R.id.stv_confirm_top)
        // 7 days cost 14 coins, more than the 8 held, so the pin is refused and the balance is
        // left as it is.
        assertEquals("剩余推广币不足，请分享去赚取推广币吧！", latestToast())
        // Closes the day popup, so that the next tap on tv_select_top_days opens it anew.
        top.tapTop(R.id.iv_close)

        top.tap(R.id.tv_select_top_days)
        waitUntil { top.top<RecyclerView>(R.id.rv_benefit_tag).childCount == 3 }
        top.top<RecyclerView>(R.id.rv_benefit_tag).getChildAt(1).performClick()   // 3天: 6 coins
        top.tap(R.id.stv_confirm_top)
        waitUntil { top.isFinishing }
        // 3 days cost 6 coins, so 8 minus 6 leaves 2, and the screen finishes with position 5001
        // stored as pinned.
        assertEquals("1", position(5001).get("top").asString)
        assertEquals(2, user(303).get("bitCoin").asInt)
    }

    @Test
    fun shareSheetSharesToWeChatWhenSignedInAndAsksForALoginOtherwise() {
        // Reaches the set-top screen through the menu of row 0, as in the test above.
        val business = openMain("13700000003", "shop888")
        business.waitRows(3)
        business.menu(0, R.id.ll_set_top)
        val top = Backend.launch(SetTopActivity::class.java, nextStarted())
        serveWebImages()
        // weChatOf records the requests that the screen sends to WeChat; serveWebImages is set up
        // before this.
        val weChat = weChatOf(top)
        top.tap(R.id.tv_to_share)
        top.tapTop(R.id.tv_no_pop)
        // Tapping tv_no_pop closes the sheet and shares, so its view is gone from the tree.
        assertTrue(allViews(top.findViewById(android.R.id.content)).none { it.id == R.id.tv_no_pop })
        waitUntil { weChat.isNotEmpty() }
        val req = weChat.single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("示例招聘商家端", req.message.title)
        // The link carries the id of the user who shares, here 303.
        assertEquals("${App.share_url}ymqcShare/enter.html?id=303", (req.message.mediaObject as WXWebpageObject).webpageUrl)

        // After TOKEN is set to the empty string, the same taps end with a toast and the login
        // screen instead of a share.
        Constant.TOKEN = ""
        top.tap(R.id.tv_to_share)
        top.tapTop(R.id.tv_already_understand)
        assertEquals("请先登录！", latestToast())
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun allPositionsTabListsListedPositionsAndTakesTheSearch() {
        // The all-positions tab pages its data, so the first load holds 10 items.
        val service = openMain("13900000003", "kefu2021")
        service.waitRows(3)
        service.findViewById<CommonTabLayout>(R.id.tabLayout_work_service).tapTab(1)
        val all = { service.supportFragmentManager.fragments.first { it is MyAllPositionFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView_first) }
        // Checks the adapter's data rather than the laid-out rows, because one page of 10 can be
        // more than the screen shows.
        waitUntil { (all().adapter as BaseQuickAdapter<*, *>).data.size == 10 }   // the first page
        service.tapShown(R.id.cbPositionType)
        service.topLayer().textView("兼职").row().performClick()
        // The part-time filter leaves four listed positions, and choosing 不限 brings back the first
        // page of 10.
        waitUntil { all().rows().size == 4 }   // the listed part-time positions
        service.tapShown(R.id.cbPositionType)
        service.topLayer().textView("不限").row().performClick()
        waitUntil { (all().adapter as BaseQuickAdapter<*, *>).data.size == 10 }
        service.search(R.id.edt_search, " ")
        assertEquals("请输入搜索内容", latestToast())
        service.search(R.id.edt_search, "冷库")
        waitUntil { all().rows().singleOrNull()?.contains("黄岛冷链物流园") == true }
        all().getChildAt(0).performClick()
        val detail = nextStarted()!!
        // A row of this tab opens the detail with type 2, while my-releases rows pass 4 and the
        // search screen passes 3.
        assertEquals(2, detail.getIntExtra("type", 0))
        assertEquals(6101, detail.getIntExtra("id", 0))

        // the area picker with the server out of reach says so
        server.stop()
        // The stub server was stopped just before, so loading the area list fails and a network
        // toast is shown.
        service.tapShown(R.id.cbWorkArea)
        waitUntil { latestToast() == "网络异常，请稍后重试" }
    }

    @Test
    fun serviceSearchOpensFromMyReleasesAndFindsListedPositions() {
        // Opens the search screen from the my-releases tab and runs a search over listed
        // positions.
        val service = openMain("13900000003", "kefu2021")
        service.waitRows(3)
        service.tap(R.id.ll_all_country)
        val search = Backend.launch(ServiceSearchActivity::class.java, nextStarted())
        val list = search.findViewById<RecyclerView>(R.id.recyclerView_search_work)
        val data = { (list.adapter as BaseQuickAdapter<*, *>).data }
        waitUntil { data().size == 10 }   // the first page
        search.search(R.id.edt_search_content, " ")
        assertEquals("请先输入您想搜索的内容！", latestToast())
        // the next page is asked for (answered once the asking is seen), and the search begins before its answer is taken
        waitUntil { data().size == 10 }
        // Scrolling to position 10 asks for the next page while the monitor is held, and the wait
        // ends once that request shows up in the log.
        val asked = server.requests().size
        synchronized(server.store()) {
            list.scrollToPosition(10)
            waitUntil { server.requests().size > asked }
        }
        val main = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        // After the monitor is released, this polls every 10 ms, for up to 10 s, until the main
        // looper has queued work.
        while (main.isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
        search.top<EditText>(R.id.edt_search_content).setText("分拣")
        search.top<EditText>(R.id.edt_search_content).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Runs only the next queued main-thread task; the search has emptied the list by then, and
        // the late page must not add its rows to the single search result.
        main.runOneTask()
        assertEquals(0, data().size)
        waitUntil { list.rows().singleOrNull()?.contains("食品分拣员") == true }
        list.getChildAt(0).performClick()
        assertEquals(3, nextStarted()!!.getIntExtra("type", 0))
    }
}
