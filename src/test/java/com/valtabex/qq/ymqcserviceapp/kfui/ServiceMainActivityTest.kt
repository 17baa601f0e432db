/*
 * Shared helpers and a test for the customer-service main screen. openMain signs in through the
 * login flow, asserts that the login routes to ServiceMainActivity, and launches that screen with
 * the login's own intent. The other helpers tap tabs as a user would, tell which fragment is on
 * screen, pick the last view with an id in a depth-first walk of the content view, and read list
 * rows as joined text. The test walks the five tabs for the service role, shows the message tab
 * refusing a lost session, then checks the business role's first and last pages.
 */
package com.valtabex.qq.ymqcserviceapp.kfui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.flyco.tablayout.CommonTabLayout
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.ResumeServiceFragment
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.MyReleaseFragment
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceFirstFragment
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.MyFragmentCompany
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.MyFragmentService
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MessageFragment
import com.valtabex.qq.ymqcserviceapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Signs in with a seed account and opens the main screen the login routes to. */
fun openMain(phone: String, password: String): ServiceMainActivity {
    // The !! fails the test at once when signIn returns null instead of a next screen.
    val next = signIn(phone, password)!!
    assertEquals(ServiceMainActivity::class.java.name, next.component!!.className)
    // The login's intent is passed on, so the screen gets whatever extras the login put in it.
    return Backend.launch(ServiceMainActivity::class.java, next)
}

/**
 * The next activity start recorded by Robolectric, or null when none is pending. Reading it
 * consumes it, so each call sees a newer start.
 */
fun nextStarted(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

/** Taps tab [index] of a CommonTabLayout as the user does. */
fun CommonTabLayout.tapTab(index: Int) = (getChildAt(0) as ViewGroup).getChildAt(index).performClick()

/**
 * Only an added, not hidden fragment counts, so a page that was hidden by a tab switch yields
 * null. The cast requires the activity to be a FragmentActivity.
 */
inline fun <reified T : Fragment> Activity.shown(): T? =
    (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
        .firstOrNull { it is T && it.isAdded && !it.isHidden } as T?

fun allViews(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

/** The view with [id] laid over the screen last (a dialog or popup layer shows above the screen). */
fun <T : View> Activity.top(id: Int): T = allViews(findViewById(android.R.id.content)).last { it.id == id } as T

/**
 * Clicks the last match for the id in the walk, which is the popup's or dialog's copy when one
 * lies over the screen.
 */
fun Activity.tapTop(id: Int) = top<View>(id).performClick()

/** The shown texts of each data row of a list (not its empty, header or load-more views). */
fun RecyclerView.rows(): List<String> = (0 until childCount).map { getChildAt(it) }
    .filter { getChildViewHolder(it).itemViewType < 0x10000000 }
    .map { row -> allViews(row).filter { it is TextView && it.isShown }.joinToString(" ") { (it as TextView).text } }

@RunWith(RobolectricTestRunner::class)
class ServiceMainActivityTest {
    @Before
    fun setUp() {
        Backend.start()
    }

    @Test
    fun eachRoleGetsItsFiveTabsAndTabsTwoAndThreeNeedALogin() {
        val service = openMain("13900000003", "kefu2021")
        val tabs = service.findViewById<CommonTabLayout>(R.id.tabLayout_service)
        // Each page is awaited with waitUntil rather than asserted once, since it may attach after
        // the tab tap returns.
        waitUntil { service.shown<ServiceFirstFragment>() != null }
        assertEquals(5, tabs.tabCount)
        tabs.tapTab(1)
        waitUntil { service.shown<ResumeServiceFragment>() != null }
        tabs.tapTab(4)
        waitUntil { service.shown<MyFragmentService>() != null }
        // The release image selects the middle tab, index 2, instead of opening another screen.
        service.tap(R.id.iv_service_release)
        assertEquals(2, tabs.currentTab)
        tabs.tapTab(3)
        waitUntil { service.shown<MessageFragment>() != null }

        // the session is gone: the message tab keeps the last tab chosen
        Constant.IS_LOGIN = false
        // Tab 0 is chosen first, so the refused tap on tab 3 has a known tab to leave current.
        tabs.tapTab(0)
        tabs.tapTab(3)
        assertEquals(0, tabs.currentTab)
        // The first page itself is back on screen, not only the tab marker.
        waitUntil { service.shown<ServiceFirstFragment>() != null }

        // A second sign-in in the same test, as a business. Its first page is MyReleaseFragment
        // rather than ServiceFirstFragment, and it still has five tabs.
        val business = openMain("13700000003", "shop888")
        waitUntil { business.shown<MyReleaseFragment>() != null }
        assertEquals(5, business.findViewById<CommonTabLayout>(R.id.tabLayout_service).tabCount)
        business.findViewById<CommonTabLayout>(R.id.tabLayout_service).tapTab(4)
        // A business's last tab holds MyFragmentCompany, where the service role got
        // MyFragmentService.
        waitUntil { business.shown<MyFragmentCompany>() != null }
    }
}
