/*
 * Robolectric tests of the Mine tab for a signed-in area manager, run against a StubServer started
 * before each test. openMineTab signs in, switches to the tab, stores the MineFragment in mine and
 * waits for the page data, so the tap and textOf helpers work only after it. Entry taps are
 * checked by the class name of the screen each one asks for.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.getLocalCache
import com.valtabex.android.common.localCache
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.BuyAccountActivity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.SubmitListActivity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.SystemSetActivity
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MineFragment
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.login.StartActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ReplaceFindBusinessActivity
import com.valtabex.qq.ymqcserviceapp.ui.report.ReportManagerActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /**
     * Set only by openMineTab; tap and textOf read views through it and fail if it is not yet
     * assigned.
     */
    private lateinit var mine: MineFragment

    private fun tap(id: Int) = mine.requireView().findViewById<View>(id).performClick()

    private fun textOf(id: Int) = mine.requireView().findViewById<TextView>(id).text.toString()

    /** The area manager's main screen on its Mine tab, the page info loaded. */
    private fun openMineTab(): MainActivity {
        val main = signInAs("13800000001", "abc123")
        // Tab index 4 is the Mine tab; the fragment is then found by type, and isHidden being
        // false shows it is the one displayed.
        main.tapTab(R.id.tabLayout, 4)
        mine = main.supportFragmentManager.fragments.first { it is MineFragment } as MineFragment
        assertFalse(mine.isHidden)
        waitUntil { textOf(R.id.tv_user_name) == "王建国" }
        return main
    }

    @Test
    fun showsThePageInfoRefreshesAndOpensEachEntry() {
        openMineTab()
        assertEquals("1250.00", textOf(R.id.tv_wallet_money))
        assertEquals("山东省青岛市市南区", textOf(R.id.tv_user_area))
        assertEquals("50", textOf(R.id.remain_account))
        assertEquals("12", textOf(R.id.have_user_account))

        // pull to refresh shows what the server holds now
        server.store().userById(101).addProperty("surplusAccount", 9)
        val refresh = mine.requireView().findViewById<SwipeRefreshLayout>(R.id.srl_mine)
        // The refresh is started by hand, setting the spinner and calling onRefresh as a swipe
        // would, so the test can then check that the reload turns the spinner off.
        refresh.isRefreshing = true
        mine.onRefresh()
        waitUntil { textOf(R.id.have_user_account) == "9" }
        settle(900)
        assertFalse(refresh.isRefreshing)

        mapOf(
            R.id.rl_click_personal_info to PersonalInfoActivity::class.java,
            R.id.tv_mine_tbmd to SubmitListActivity::class.java,
            R.id.tv_mine_msmd to MyInterviewRollCallActivity::class.java,
            R.id.ll_wdjl to MyWalletActivity::class.java,
            R.id.tv_mine_jbgl to ReportManagerActivity::class.java,
            R.id.tv_to_buy_account to BuyAccountActivity::class.java,
            R.id.tv_mine_qygl to AreaManagerActivity::class.java,
            R.id.tv_mine_dzqy to ReplaceFindBusinessActivity::class.java,
            R.id.tv_mine_xtsz to SystemSetActivity::class.java
        ).forEach { (entry, screen) ->
            tap(entry)
            // nextScreen consumes the queued intent, so each entry's check sees only the screen
            // that entry started.
            assertEquals(screen.name, nextScreen())
        }
    }

    @Test
    fun logOutClearsTheSessionAndTheNextStartSignsInAgain() {
        app.localCache("First2", true)
        val main = openMineTab()
        tap(R.id.tv_mine_tcdl)
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertTrue(main.isFinishing)
        assertFalse(Constant.IS_LOGIN)
        // The default "x" tells a missing key apart from one that was cleared; an empty string
        // means logout overwrote the token.
        assertEquals("", app.getLocalCache(Constant.TOKEN_KEY, "x"))

        // The start screen, with no session left, goes to sign-in instead of the main screen.
        Backend.launch(StartActivity::class.java)
        settle(700)
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }
}
