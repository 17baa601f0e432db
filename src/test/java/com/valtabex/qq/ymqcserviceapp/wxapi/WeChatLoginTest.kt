/*
 * Robolectric tests of signing in through WeChat. The WeChat app is played by launching
 * WXEntryActivity and calling its onResp with a success code the stub store issued for an openid.
 * An openid bound to no account leads to the phone-binding screen and then the main screen, after
 * which WeChat alone signs that account in. A second test makes the login call answer with an HTML
 * error page and then stops the server; each failure must show 登录失败, crash nothing, and leave the
 * user signed out on the login screen.
 */
package com.valtabex.qq.ymqcserviceapp.wxapi

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.crashesWhile
import com.valtabex.qq.ymqcserviceapp.enterSmsCode
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.ui.login.BindPhoneActivity
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.ui.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // A fresh stub server for each test.
        server = Backend.start()
    }

    /** Plays the WeChat app: the user agrees and WeChat calls the app back with an auth code. */
    private fun weChatAnswers(openid: String) {
        // onResp is called directly on the launched entry activity, with ERR_OK and a code issued
        // for this openid, as WeChat's callback would deliver it.
        val entry = Backend.launch(WXEntryActivity::class.java)
        entry.onResp(SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            code = server.store().issueWeChatCode(openid)
        })
        // The entry activity must close itself once it has passed the answer on.
        assertTrue(entry.isFinishing)
    }

    @Test
    fun unboundAccountBindsAPhoneThenSignsIn() {
        val login = Backend.launch(LoginActivity::class.java)
        login.tap(R.id.ll_wechat_login)
        weChatAnswers("wx_openid_free_002")
        waitUntil { login.isFinishing }

        val bindIntent = shadowOf(app).nextStartedActivity
        assertEquals(BindPhoneActivity::class.java.name, bindIntent.component!!.className)
        // The binding screen receives the openid WeChat answered with.
        assertEquals("wx_openid_free_002", bindIntent.getStringExtra("openId"))
        val bind = Backend.launch(BindPhoneActivity::class.java, bindIntent)
        // The phone number gets an SMS code through the server before binding.
        bind.enterSmsCode(server, "13800000001", 4, R.id.edt_input_phone, R.id.tv_get_code, R.id.edt_input_code)
        bind.tap(R.id.stv_bind)
        waitUntil { bind.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Binding stores the openid on user 101, and the saved token belongs to that user.
        assertEquals("wx_openid_free_002", server.store().userById(101).get("openId").asString)
        assertEquals(101, server.store().userForToken(Constant.TOKEN).get("id").asInt)
        assertTrue(Constant.IS_LOGIN)

        // the account is bound now: WeChat alone signs in
        Constant.TOKEN = ""
        val again = Backend.launch(LoginActivity::class.java)
        weChatAnswers("wx_openid_free_002")
        waitUntil { again.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(101, server.store().userForToken(Constant.TOKEN).get("id").asInt)
    }

    @Test
    fun aWeChatSignInThatFailsIsReportedAndTheFormStays() {
        val login = Backend.launch(LoginActivity::class.java)
        // The failing route is installed only after App.agreementUrl is filled in.
        waitUntil { App.agreementUrl.isNotBlank() }
        // a proxy's error page in place of the backend's answer, then the backend is down
        server.route("GET", "api/login/weChatLogin2", false) { StubServer.html("<html><body>502 Bad Gateway</body></html>") }
        try {
            // crashesWhile collects what was thrown while the block ran; an empty list means both
            // failures were handled.
            assertEquals(emptyList<Throwable>(), crashesWhile {
                weChatAnswers("wx_openid_free_002")
                waitUntil { latestToast() == "登录失败" }
                // Cleared so the second wait cannot be met by the first failure's toast.
                ShadowToast.reset()
                // With the server stopped, the second attempt fails at the connection instead.
                server.stop()
                weChatAnswers("wx_openid_free_002")
                waitUntil { latestToast() == "登录失败" }
                // Gives late callbacks time to run while crashes are still collected.
                settle(300)
            })
        } finally {
            runCatching { server.stop() }   // the next test's Backend.start() starts it afresh
        }
        // The login screen stays open and no session is marked signed in.
        assertFalse(login.isFinishing)
        assertFalse(Constant.IS_LOGIN)
    }
}
