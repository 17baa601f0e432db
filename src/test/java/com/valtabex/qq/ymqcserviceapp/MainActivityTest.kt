/*
 * Robolectric tests of the main screen's bottom tabs. A signed-in area manager sees five titled
 * tabs and can reach the message and release pages. With no session, tab 1 still opens, but later
 * taps on tabs 3 and 2 leave tab 1 selected.
 */
package com.valtabex.qq.ymqcserviceapp

import com.flyco.tablayout.CommonTabLayout
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.ui.fragments.FirstPageFragment
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MessageFragment
import com.valtabex.qq.ymqcserviceapp.ui.fragments.ReleaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() {
        // Starts the stub backend before each test, so sign-in and the pages' requests have a
        // server to reach.
        Backend.start()
    }

    /**
     * True when the first added fragment of type T is not hidden, so a page counts as shown only
     * while it is visible. first throws NoSuchElementException when no fragment of that type was
     * ever added.
     */
    private inline fun <reified T> MainActivity.shows() = !supportFragmentManager.fragments.first { it is T }.isHidden

    @Test
    fun signedInAreaManagerOpensEveryTab() {
        val main = signInAs("13800000001", "abc123")
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        // The middle tab has an empty title. Its page is reached through the separate iv_release
        // view tapped below.
        assertEquals(listOf("首页", "提报", "", "消息", "我的"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        assertTrue(main.shows<FirstPageFragment>())
        main.tapTab(R.id.tabLayout, 3)
        assertEquals(3, tabs.currentTab)
        assertTrue(main.shows<MessageFragment>())
        main.tap(R.id.iv_release)
        // The release page is only checked after settle(300) has let the switch run on.
        settle(300)
        assertTrue(main.shows<ReleaseFragment>())
    }

    @Test
    fun withoutLoginTheReleaseAndMessageTabsStayShut() {
        val main = Backend.launch(MainActivity::class.java)
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        main.tapTab(R.id.tabLayout, 1)
        main.tapTab(R.id.tabLayout, 3)
        main.tapTab(R.id.tabLayout, 2)
        assertEquals(1, tabs.currentTab)
    }
}
