/*
 * Checks how StartActivity routes on launch: to the login form on first launch, or by the cached
 * session on later launches. restart imitates a new process by clearing the in-memory session
 * fields of Constant and App, leaving only what the local cache holds. It then launches
 * StartActivity and returns the intent that StartActivity started. Tests that need a non-first
 * launch set the "First2" flag beforehand.
 */
package com.valtabex.qq.ymqcserviceapp.ui.login

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.getLocalCache
import com.valtabex.android.common.localCache
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.qq.ymqcserviceapp.Backend
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        Backend.start()
    }

    @Test
    fun firstLaunchRemembersItAndOpensTheLoginForm() {
        // With no "First2" value cached, the launch stores true under it, finishes, and starts
        // LoginActivity.
        val start = Backend.launch(StartActivity::class.java)

        assertTrue(app.getLocalCache("First2", false))
        assertTrue(start.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        val login = Backend.launch(LoginActivity::class.java, next)
        // Reads views through the Kotlin synthetic properties for activity_login to check the
        // form's initial state.
        assertEquals(View.VISIBLE, login.edt_input_phone.visibility)
        assertEquals(View.VISIBLE, login.ll_password.visibility)
        assertEquals("登录", login.to_login.text.toString())
        assertEquals("账号登录", login.tv_password_login.text.toString())
        assertEquals("验证码登录", login.tv_code_login.text.toString())
    }

    private fun restart(): android.content.Intent? {
        // a new process: nothing of the session is in memory, only what was cached
        Constant.TOKEN = ""
        Constant.IS_LOGIN = false
        App.type = "0"
        Backend.launch(StartActivity::class.java)
        // Waits long enough for StartActivity to route before its started intent is read.
        settle(700)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun savedSessionIsRestoredAndRoutedByRole() {
        // Setting "First2" first makes the later restart take the saved-session path.
        app.localCache("First2", true)
        val login = Backend.launch(LoginActivity::class.java)
        login.type(R.id.edt_input_phone, "13900000001")
        login.type(R.id.edt_input_password, "kefu2021")
        login.tap(R.id.to_login)
        waitUntil { login.isFinishing }
        val token = Constant.TOKEN
        // Drops the intent queued by the login, so restart returns the start screen's own choice.
        shadowOf(app).clearNextStartedActivities()

        // The restored session must bring back the same token, IS_LOGIN true, App.type "3" and
        // user id 201.
        assertEquals(ServiceMainActivity::class.java.name, restart()!!.component!!.className)
        assertEquals(token, Constant.TOKEN)
        assertTrue(Constant.IS_LOGIN)
        assertEquals("3", App.type)
        assertEquals(201, App.userId)
    }

    @Test
    fun aSavedSessionTheChatRefusesGoesBackToTheLoginForm() {
        app.localCache("First2", true)
        // A saved token with type "4" and an empty cached password still routes to the login form.
        app.localCache(Constant.TOKEN_KEY, "a-saved-token")
        app.localCache(Constant.USER_TYPE_KEY, "4")
        app.localCache(Constant.USER_PHONE_KEY, "301")
        app.localCache(Constant.USER_PASSWORD_KEY, "")
        assertEquals(LoginActivity::class.java.name, restart()!!.component!!.className)
    }

    @Test
    fun withoutATokenTheLoginFormOpens() {
        app.localCache("First2", true)
        // Without a cached token the login form opens, and IS_LOGIN stays false.
        assertEquals(LoginActivity::class.java.name, restart()!!.component!!.className)
        assertFalse(Constant.IS_LOGIN)
    }
}
