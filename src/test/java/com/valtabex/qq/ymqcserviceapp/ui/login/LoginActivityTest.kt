/*
 * Covers the login screen against the stub backend: password and SMS-code login, routing by user
 * type, the cached session values, local form checks, password reset, and the agreement and
 * privacy links. Helpers open a new LoginActivity for each attempt and read the next started
 * intent from the shadow application, since Robolectric records starts rather than performing
 * them. The store's records of issued codes and received requests let tests check what reached the
 * server without trusting the app's own view.
 */
package com.valtabex.qq.ymqcserviceapp.ui.login

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.getLocalCache
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.my.ModifyPasswordActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    private fun openLogin(): LoginActivity = Backend.launch(LoginActivity::class.java)

    /**
     * Returns null when nothing was started since the last read, and each read consumes one
     * intent.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Opens a new login screen for each attempt, so a test can sign in more than once.
     */
    private fun passwordLogin(phone: String, password: String): LoginActivity {
        val login = openLogin()
        login.type(R.id.edt_input_phone, phone)
        login.type(R.id.edt_input_password, password)
        login.tap(R.id.to_login)
        return login
    }

    /** The password goes in the form body: the backend takes it from there only, never from the URL. */
    @Test
    fun passwordLoginKeepsTheSessionAndRoutesByRole() {
        // The area manager's login finishes the screen and routes to MainActivity. The token must
        // map back to user 101 in the store, and the cache holds the token, user type "2" and user
        // id 101.
        val login = passwordLogin("13800000001", "abc123")
        waitUntil { login.isFinishing }
        // the token is kept, not written to the system log
        assertTrue(ShadowLog.getLogs().none { it.msg.contains(Constant.TOKEN) })

        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(Constant.IS_LOGIN)
        assertEquals(101, server.store().userForToken(Constant.TOKEN).get("id").asInt)
        assertEquals(Constant.TOKEN, app.getLocalCache(Constant.TOKEN_KEY, ""))
        assertEquals("2", app.getLocalCache(Constant.USER_TYPE_KEY, ""))
        assertTrue(app.getLocalCache(Constant.USER_ID, 0) == 101)

        // customer service signs in to chat too, then gets the service screens, with its area kept
        val service = passwordLogin("13900000001", "kefu2021")
        // A customer-service login in the same test routes to ServiceMainActivity. Afterwards the
        // phone key holds "201", and the cached area name equals the non-blank App.area.
        waitUntil { service.isFinishing }
        assertEquals(ServiceMainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals("201", app.getLocalCache(Constant.USER_PHONE_KEY, ""))
        assertEquals(App.area, app.getLocalCache(Constant.USER_AREA_NAME, ""))
        assertTrue(App.area.isNotBlank())
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndKeepsTheForm() {
        // A wrong password keeps the screen open, shows the server's message, leaves IS_LOGIN
        // false and starts nothing.
        val login = passwordLogin("13800000001", "wrong99")
        waitUntil { latestToast() == "账号或密码错误" }
        settle(300)
        assertFalse(login.isFinishing)
        assertFalse(Constant.IS_LOGIN)
        assertNull(nextStarted())
    }

    @Test
    fun formChecksStopTheRequest() {
        // An empty account and a 5-character password are each refused locally. After settling,
        // the stub must have logged no request to passwordLogin2.
        passwordLogin("", "abc123")
        assertEquals("请输入正确的登录账号", latestToast())
        passwordLogin("13800000001", "abc12")
        assertEquals("密码不能少于6位", latestToast())
        settle(300)
        assertFalse(server.requests().any { it.contains("passwordLogin2") })
    }

    @Test
    fun smsLoginWithTheCodeTheServerSent() {
        val login = openLogin()
        // Switching to code login shows rl_code and hides the password block.
        login.tap(R.id.ll_code_login)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.rl_code).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.ll_password).visibility)
        login.type(R.id.edt_input_phone, "13700000001")
        login.tap(R.id.tv_get_login_code)
        // The code is read from the store's record for this phone under 2, the same value the
        // login later sends.
        waitUntil { server.store().lastCode("13700000001", 2) != null }
        settle(200)
        val code = server.store().lastCode("13700000001", 2)

        // the app never gets the code: the backend judges it
        login.type(R.id.edt_input_code, if (code == "000000") "111111" else "000000")
        login.tap(R.id.to_login)
        waitUntil { latestToast() == "验证码错误" }
        assertFalse(login.isFinishing)

        // The real code logs the user in as 301, routes to ServiceMainActivity and sets App.type
        // to "4".
        login.type(R.id.edt_input_code, code)
        login.tap(R.id.to_login)
        waitUntil { login.isFinishing }
        assertEquals(ServiceMainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals("4", App.type)
        assertEquals(301, server.store().userForToken(Constant.TOKEN).get("id").asInt)
    }

    @Test
    fun forgottenPasswordIsReplaced() {
        val login = openLogin()
        // Forgot-password opens ModifyPasswordActivity with type 1, and its codes are stored under
        // 3.
        login.tap(R.id.tv_forget_password)
        val intent = nextStarted()!!
        assertEquals(ModifyPasswordActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("type", 0))

        val modify = Backend.launch(ModifyPasswordActivity::class.java, intent)
        modify.type(R.id.edt_input_phone, "13800000001")
        modify.tap(R.id.tv_get_code)
        waitUntil { server.store().lastCode("13800000001", 3) != null }
        settle(200)
        modify.type(R.id.edt_input_pass, "newpass1")
        // Prefixing "1" makes the entry one digit longer than the stored code, so it can never
        // match.
        modify.type(R.id.edt_input_code, "1" + server.store().lastCode("13800000001", 3))
        modify.tap(R.id.commit_forget)
        waitUntil { latestToast() == "验证码错误" }
        settle(200)
        assertFalse(modify.isFinishing)
        modify.type(R.id.edt_input_code, server.store().lastCode("13800000001", 3))
        modify.tap(R.id.commit_forget)
        waitUntil { modify.isFinishing }
        assertEquals("修改成功", latestToast())

        // After the reset the old password is refused and the new one routes to MainActivity.
        passwordLogin("13800000001", "abc123")
        waitUntil { latestToast() == "账号或密码错误" }
        val again = passwordLogin("13800000001", "newpass1")
        waitUntil { again.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun agreementAndPrivacyOpenTheConfiguredDocuments() {
        val login = openLogin()
        // The agreement URL is filled in asynchronously, so the taps wait until it is set.
        waitUntil { App.agreementUrl.isNotBlank() }

        login.tap(R.id.tv_user_agreement)
        val agreement = nextStarted()!!
        assertEquals(DocumentWebPreviewActivity::class.java.name, agreement.component!!.className)
        // The path is built from the stub's base URL, and the preview's WebView must load exactly
        // that path.
        assertEquals("${server.baseUrl()}/html/agreement.html", agreement.getStringExtra("path"))
        val page = Backend.launch(DocumentWebPreviewActivity::class.java, agreement)
        assertEquals(agreement.getStringExtra("path"), shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)

        login.tap(R.id.tv_policy)
        assertEquals("${server.baseUrl()}/html/privacy.html", nextStarted()!!.getStringExtra("path"))
    }
}
