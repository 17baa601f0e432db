/*
 * Robolectric tests for customer service's Mine tab and the personal-info screens behind it, each
 * against a fresh stub backend and its own sign-in. mineTab opens the role's main screen, switches
 * to tab 4 and waits until the fragment of the given type has a view that passes a ready check.
 * The tests follow started screens with the opened, nextScreen and returnResult helpers. They
 * check the shown text and the stored user 201, or the stored uploads. One step logs out while a
 * profile request is still pending and expects no crash from its late answer.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.flyco.tablayout.CommonTabLayout
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.crashesWhile
import com.valtabex.qq.ymqcserviceapp.kfui.openMain
import com.valtabex.qq.ymqcserviceapp.kfui.shown
import com.valtabex.qq.ymqcserviceapp.kfui.tapTab
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.changePhone
import com.valtabex.qq.ymqcserviceapp.ui.my.MyInterviewRollCallActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.nextScreen
import com.valtabex.qq.ymqcserviceapp.ui.my.opened
import com.valtabex.qq.ymqcserviceapp.ui.my.pickPicture
import com.valtabex.qq.ymqcserviceapp.ui.my.returnResult
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ReplaceFindBusinessActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Customer service's Mine tab and personal info, and a business's own page, each from its role's sign-in. */
@RunWith(RobolectricTestRunner::class)
class ServicePersonalInfoTest {
    /**
     * Replaced in each setUp, so nickname, avatar and phone changes never carry over between
     * tests.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /** The role's main screen on its Mine tab, once [ready] holds for the tab. */
    private inline fun <reified T : Fragment> mineTab(phone: String, password: String, crossinline ready: (View) -> Boolean): Pair<ServiceMainActivity, View> {
        // Tab 4 is the Mine tab; the wait needs shown<T>() to be non-null, its view present and
        // ready to hold for that view.
        val main = openMain(phone, password)
        main.findViewById<CommonTabLayout>(R.id.tabLayout_service).tapTab(4)
        waitUntil { main.shown<T>()?.view?.let(ready) == true }
        return main to main.shown<T>()!!.requireView()
    }

    /**
     * Ready once the tab shows the user's name 张丽, which means the profile has been read.
     */
    private fun serviceMine() = mineTab<MyFragmentService>("13900000001", "kefu2021") {
        it.findViewById<TextView>(R.id.tv_user_name).text == "张丽"
    }

    /**
     * Taps the personal-info row and returns the PersonalInfoSBActivity that the tap started,
     * through opened.
     */
    private fun personalInfo(): PersonalInfoSBActivity {
        serviceMine().second.findViewById<View>(R.id.rl_click_personal_info).performClick()
        return opened(PersonalInfoSBActivity::class.java)
    }

    private fun user() = server.store().userById(201)

    @Test
    fun serviceMineTabShowsTheUserOpensItsScreensAndLogsOut() {
        // Checks where each of the five Mine entries leads, reading every started screen in turn
        // through nextScreen.
        val (main, tab) = serviceMine()
        mapOf(
            R.id.rl_click_personal_info to PersonalInfoSBActivity::class.java,
            R.id.tv_mine_tbmd_service to SubmitListActivity::class.java,
            R.id.tv_mine_msmd_service to MyInterviewRollCallActivity::class.java,
            R.id.tv_mine_wdzp_service to ReplaceFindBusinessActivity::class.java,
            R.id.tv_mine_xtsz_service to SystemSetActivity::class.java
        ).forEach { (entry, screen) ->
            tab.findViewById<View>(entry).performClick()
            assertEquals(screen.name, nextScreen())
        }
        // logged out as the profile is read again on coming back: its answer finds the tab gone
        assertEquals(emptyList<Throwable>(), crashesWhile {
            // Coming back asks for the profile again, and the logout tap and the destroy happen
            // while the test holds the store's monitor, so the answer can only arrive after the
            // tab is gone.
            synchronized(server.store()) {
                val asked = server.requests().size
                Backend.comeBack(main)
                waitUntil { server.requests().size > asked }
                tab.findViewById<View>(R.id.tv_mine_tcdl_service).performClick()
                Backend.destroyFinished()
            }
            // Gives that late answer time to run, and crashesWhile must collect nothing from it.
            settle(500)
        })
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertFalse(Constant.IS_LOGIN)
        assertEquals("", Constant.TOKEN)
        assertTrue(main.isFinishing)
    }

    @Test
    fun personalInfoChangesTheNicknameAndTheAvatarAndShowsTheCompany() {
        val info = personalInfo()
        assertEquals("张丽", info.textOf(R.id.tv_name))
        assertEquals("13900000001", info.textOf(R.id.tv_phone))

        // A nickname of only a space is refused by a toast; the new one is then sent back through
        // returnResult and saved in the store.
        info.tap(R.id.rl_nick_name)
        val nick = opened(ModifyNicknameActivity::class.java)
        nick.type(R.id.edt_input_nickname, " ")
        nick.tap(R.id.stv_confirm_modify)
        assertEquals("请输入您的昵称！", latestToast())
        nick.type(R.id.edt_input_nickname, "小张客服")
        nick.tap(R.id.stv_confirm_modify)
        returnResult(nick, info)
        assertEquals("小张客服", info.textOf(R.id.tv_name))
        assertEquals("小张客服", user().get("nickName").asString)

        // Picks head.png, and the avatar stored for the user must be the url of the single upload.
        info.tap(R.id.rl_head)
        pickPicture(info, "head.png")
        waitUntil { latestToast() == "修改头像成功！" }
        assertEquals(server.store().list("uploads").single().get("url").asString, user().get("imageHead").asString)

        // The company screen loads its name, contact person and address.
        info.tap(R.id.tv_company_info)
        val company = opened(CompanyInfoActivity::class.java)
        waitUntil { company.textOf(R.id.tv_company_name) == "青岛市南人力资源服务有限公司" }
        assertEquals("王建国", company.textOf(R.id.tv_company_people))
        assertEquals("青岛市市南区香港中路8号", company.textOf(R.id.tv_company_address))
    }

    @Test
    fun theNewPhoneSetWithTheCodeShowsInTheProfile() {
        // changePhone sets the new number with a verification code, and both the profile screen
        // and the stored user show it.
        val info = personalInfo()
        changePhone(server, info, "13911112222")
        waitUntil { info.textOf(R.id.tv_phone) == "13911112222" }
        assertEquals("13911112222", user().get("phone").asString)
    }
}
