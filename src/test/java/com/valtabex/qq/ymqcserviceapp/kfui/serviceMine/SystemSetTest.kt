/*
 * Robolectric tests of the settings screen, each run against the stub backend started in setUp
 * with a user signed in first. One test clears the cache and then opens the privacy, agreement,
 * about and feedback screens, checking the extras each document screen receives. The other test
 * opens the account-cancellation dialog twice, backing out the first time and confirming the
 * second. It then checks the server's store, the stored login state and the screen that opens
 * next.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.view.View
import android.widget.TextView
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.AboutUsActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.nextScreen
import com.valtabex.qq.ymqcserviceapp.ui.my.opened
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.utils.DocumentWebPreviewActivity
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemSetTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Kept so the tests can query the server's store directly.
        server = Backend.start()
    }

    @Test
    fun clearsTheCacheAndOpensTheDocumentsAndAboutUs() {
        signIn("13800000001", "abc123")
        val set = Backend.launch(SystemSetActivity::class.java)
        // A file under cacheDir/images gives the clear something to delete. Its parent folder is
        // made first because writeText cannot create it.
        val cached = File(set.cacheDir, "images/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        set.tap(R.id.rl_clear_cache)
        assertFalse(cached.exists())
        // The file is gone at once, but the size label only changes later, so the test settles for
        // 900 ms before reading it as empty.
        settle(900)
        assertEquals("", set.textOf(R.id.tv_cache_size))

        set.tap(R.id.tv_privacy)
        val privacy = opened(DocumentWebPreviewActivity::class.java)
        assertEquals(App.privacyUrl, privacy.intent.getStringExtra("path"))
        assertEquals("隐私政策", privacy.intent.getStringExtra("title"))
        set.tap(R.id.tv_service_agreement)
        assertEquals(App.agreementUrl, opened(DocumentWebPreviewActivity::class.java).intent.getStringExtra("path"))

        set.tap(R.id.tv_about_us)
        val about = opened(AboutUsActivity::class.java)
        assertEquals("关于我们", about.textOf(R.id.action_bar_title))
        val content = arrayListOf<View>()
        // Collects every view whose text contains the about-us string; exactly one must show it.
        about.window.decorView.findViewsWithText(content, about.getString(R.string.about_us_content), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, content.size)
        set.tap(R.id.tv_feedback)
        assertEquals(FeedBackActivity::class.java.name, nextScreen())
    }

    @Test
    fun cancellingTheAccountRemovesItAfterTheConfirmation() {
        signIn("13800000001", "abc123")
        val set = Backend.launch(SystemSetActivity::class.java)
        set.tap(R.id.tv_logout_account)
        settle(500)
        // After the 500 ms settle the dialog is showing, so its cancel and confirm buttons can be
        // found through the activity.
        set.findViewById<TextView>(R.id.tv_cancel).performClick()
        settle(500)
        // Backing out leaves user 101 in the store.
        assertTrue(server.store().userById(101) != null)

        set.tap(R.id.tv_logout_account)
        settle(500)
        set.findViewById<TextView>(R.id.tv_to_login).performClick()
        // Confirming ends in an async request, so the test waits for the token to clear before it
        // checks that the user is gone by id and by phone.
        waitUntil { Constant.TOKEN == "" }
        assertNull(server.store().userById(101))
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertFalse(Constant.IS_LOGIN)
        assertEquals("", Constant.TOKEN)
        assertNull(server.store().userByPhone("13800000001"))
    }
}
