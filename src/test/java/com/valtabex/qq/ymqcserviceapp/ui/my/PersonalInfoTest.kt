/*
 * Drives the Mine tab's personal info screen against a stub backend started fresh before each
 * test. openPersonalInfo signs in as the manager, switches to tab index 4, waits for the Mine
 * fragment to show the loaded name and clicks through, so every test starts from an opened
 * PersonalInfoActivity. The tests check the shown profile, an avatar upload, a password reset
 * proved by signing in again, and a phone change checked both on screen and in the server's store.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.view.View
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.enterSmsCode
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MineFragment
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The area manager's personal info, reached from the Mine tab, and the password and phone changes it opens. */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoTest {
    /**
     * The tests read this backend's store after each flow to check what the app actually sent.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    private fun openPersonalInfo(): PersonalInfoActivity {
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout, 4)
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }
        // The fragment fills its view from the backend, so the test clicks only after the
        // manager's name has arrived.
        waitUntil { mine.requireView().findViewById<android.widget.TextView>(R.id.tv_user_name).text == "王建国" }
        mine.requireView().findViewById<View>(R.id.rl_click_personal_info).performClick()
        return opened(PersonalInfoActivity::class.java)
    }

    @Test
    fun showsTheManagerAndUploadsThePickedAvatar() {
        val info = openPersonalInfo()
        assertEquals("姓名", info.textOf(R.id.tv_personal_type))
        assertEquals("王建国", info.textOf(R.id.tv_business_nick_name))
        assertEquals("13800000001", info.textOf(R.id.tv_phone))
        // For this account the certification row stays hidden.
        assertEquals(View.GONE, info.findViewById<View>(R.id.rl_certification).visibility)

        info.tap(R.id.rl_head)
        pickPicture(info, "me.png")
        waitUntil { latestToast() == "修改头像成功！" }
        // The avatar URL saved on user 101 must equal the URL of the upload. single() also fails
        // if the pick produced no upload or more than one.
        assertEquals(server.store().list("uploads").single().get("url").asString,
            server.store().userById(101).get("imageHead").asString)
    }

    @Test
    fun theNewPasswordSetWithTheCodeSignsIn() {
        val info = openPersonalInfo()
        info.tap(R.id.tv_password_modify)
        val modify = opened(ModifyPasswordActivity::class.java)
        assertEquals("修改密码", modify.textOf(R.id.action_bar_title))
        modify.enterSmsCode(server, "13800000001", 3, R.id.edt_input_phone, R.id.tv_get_code, R.id.edt_input_code)
        modify.type(R.id.edt_input_pass, "newpw66")
        modify.tap(R.id.commit_forget)
        waitUntil { modify.isFinishing }
        // Signing in with the new password must land on MainActivity. A null result from signIn
        // makes the class name null and fails the assertion.
        assertEquals(MainActivity::class.java.name, signIn("13800000001", "newpw66")?.component?.className)
    }

    @Test
    fun theNewPhoneSetWithTheCodeShowsInTheProfile() {
        val info = openPersonalInfo()
        changePhone(server, info, "13811112222")
        // The store is checked as well as the label, so the new number must have reached the
        // backend.
        waitUntil { info.textOf(R.id.tv_phone) == "13811112222" }
        assertEquals("13811112222", server.store().userById(101).get("phone").asString)
    }
}
