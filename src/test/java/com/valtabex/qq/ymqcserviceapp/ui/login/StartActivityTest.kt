package com.valtabex.qq.ymqcserviceapp.ui.login

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.valtabex.android.common.getLocalCache
import com.valtabex.qq.ymqcserviceapp.Backend
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()

        assertTrue(app.getLocalCache("First2", false))
        assertTrue(start.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, login.edt_input_phone.visibility)
        assertEquals(View.VISIBLE, login.ll_password.visibility)
        assertEquals("登录", login.to_login.text.toString())
        assertEquals("账号登录", login.tv_password_login.text.toString())
        assertEquals("验证码登录", login.tv_code_login.text.toString())
    }
}
