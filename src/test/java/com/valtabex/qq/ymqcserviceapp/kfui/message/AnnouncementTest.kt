/*
 * Tests of the announcement list reached from the message tab. They cover the order of messages,
 * which screen each kind of row starts and with which id extra, a toast when the server is down, a
 * business's promotion coin message, and the new-register detail with its dial button.
 * announcements() signs in the area manager, switches to the message tab and opens the list,
 * optionally stopping the server first so that only the list's own request fails.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.message

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.openMain
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.PromotionCoinActivity
import com.valtabex.qq.ymqcserviceapp.kfui.tapTab as tapServiceTab
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.FirstHaveSubmitDataActivity
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.rowWith
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.ui.my.CustomerServiceDetailActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.opened
import com.valtabex.qq.ymqcserviceapp.ui.my.rowTexts
import com.valtabex.qq.ymqcserviceapp.ui.report.ReportDetailActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnnouncementTest {
    /**
     * Kept from setUp so tests can reorder the seed data and stop the server.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /** The area manager's announcements, reached from the message tab ([offline]: the server stopped before). */
    private fun announcements(offline: Boolean = false): AnnouncementListActivity {
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout, 3)
        // Stopped after sign-in and the tab switch, which need the server, but before the list
        // opens, so only the list's request finds no server.
        if (offline) server.stop()
        main.tap(R.id.rl_notice_message)
        return opened(AnnouncementListActivity::class.java)
    }

    @Test
    fun announcementsListTheUsersMessagesAndATapOpensWhatItsTypeSays() {
        // stored oldest first, listed newest first
        server.store().list("systemMessages").reverse()
        val list = announcements()
        // All five titles are awaited before the order is compared, since the list fills from a
        // reply.
        waitUntil { list.rowTexts(R.id.recyclerView_announcement, R.id.message_title).size == 5 }
        assertEquals(listOf("新的商家入驻申请", "有新的提报待处理", "客服张丽已完成认证", "您有一条新的举报", "平台服务规则更新"),
            list.rowTexts(R.id.recyclerView_announcement, R.id.message_title))
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // Each entry names the row tapped, the screen it must start and the int extra "id" it must
        // carry. Since -1 is also the default read back, the submission row passes with no id
        // extra at all.
        listOf("新的商家入驻申请" to NewRegisterMessageActivity::class.java to 1, "有新的提报待处理" to FirstHaveSubmitDataActivity::class.java to -1,
            "客服张丽已完成认证" to CustomerServiceDetailActivity::class.java to 201, "您有一条新的举报" to ReportDetailActivity::class.java to 1
        ).forEach { (tap, id) ->
            list.rowWith(R.id.recyclerView_announcement, tap.first).performClick()
            // nextStartedActivity is consumed on read, so each turn of the loop sees only the
            // start caused by its own tap. These screens are checked by intent and never launched.
            val intent = app.nextStartedActivity
            assertEquals(tap.second.name, intent.component!!.className)
            assertEquals(id, intent.getIntExtra("id", -1))
        }
        // Unlike the rows above, the fifth row is checked on the detail screen it opens, by its
        // time and body text.
        list.rowWith(R.id.recyclerView_announcement, "平台服务规则更新").performClick()
        val detail = opened(MessageDetailActivity::class.java)
        assertEquals("2021-06-01 08:00:00", detail.textOf(R.id.tv_message_time))
        // trim() drops any whitespace the rich text view adds around the body.
        assertEquals("自7月1日起，职位发布需填写薪资范围。", detail.textOf(R.id.richText_message).trim())
    }

    @Test
    fun announcementsOutOfTheServersReachSaySo() {
        announcements(offline = true)
        // The failed list request ends in the network error toast. waitUntil leaves time for the
        // request to fail first.
        waitUntil { latestToast() == "网络异常，请稍后重试" }
    }

    @Test
    fun aBusinessesPromotionCoinMessageOpensItsCoins() {
        // A business signs in on the service main screen, whose message tab is index 3 of
        // tabLayout_service.
        val main = openMain("13700000001", "shop888")
        // The kfui tapTab is imported as tapServiceTab so it does not clash with the firstpage
        // tapTab, which takes a layout id.
        main.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tabLayout_service).tapServiceTab(3)
        main.tap(R.id.rl_notice_message)
        val list = opened(AnnouncementListActivity::class.java)
        list.rowWith(R.id.recyclerView_announcement, "推广币到账").performClick()
        opened(PromotionCoinActivity::class.java)
    }

    @Test
    fun newRegisterMessageShowsTheApplicantAndCallsThem() {
        announcements().rowWith(R.id.recyclerView_announcement, "新的商家入驻申请").performClick()
        val message = opened(NewRegisterMessageActivity::class.java)
        // The fields fill from a reply of their own, so the name is awaited before all four are
        // compared.
        waitUntil { message.textOf(R.id.message_company_name).isNotEmpty() }
        assertEquals(listOf("青岛海信广场服务中心", "13611112222", "山东省青岛市市南区香港中路街道", "想在本区域开通招聘服务"),
            listOf(R.id.message_company_name, R.id.message_company_phone, R.id.message_open_area, R.id.tv_apply_desc).map { message.textOf(it) })
        message.tap(R.id.stv_phone_contact)
        // The contact button starts a dial intent rather than placing a call, so only the action
        // and the tel: URI are checked.
        val dial = shadowOf(message.application).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13611112222", dial.dataString)
    }
}
