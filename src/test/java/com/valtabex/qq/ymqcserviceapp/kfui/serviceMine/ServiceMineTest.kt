/*
 * Robolectric tests for the business's Mine tab and the screens opened from it, run against a
 * fresh stub backend: the company's validity date, where each entry leads, logging out,
 * promotion-coin records, feedback, buying accounts and inviting friends. Each test signs in for
 * its role, launches its screen through Backend.launch, and waits for loaded text before tapping,
 * because answers arrive asynchronously. Afterwards the tests read the stub store's users,
 * feedbacks, payOrders and uploads records to check what the server got. Screens that another
 * screen starts are followed through Robolectric's queue of started intents.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.app.Activity
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.kfui.serveWebImages
import com.valtabex.qq.ymqcserviceapp.kfui.weChatOf
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.ToCertificationMyBusinessActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Mine tabs of customer service and businesses and the screens they open, each from its role's sign-in. */
@RunWith(RobolectricTestRunner::class)
class ServiceMineTest {
    /**
     * Replaced in each setUp, so stored balances and orders begin anew for every test.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /** The business's Mine tab, hosted as ServiceMainActivity hosts it, with the company read. */
    private fun businessMine(): Activity {
        // Hosts MyFragmentCompany itself, adding it over the content view with commitNow so that
        // its views exist before the wait on the company name.
        signIn("13700000001", "shop888")
        val main = Backend.launch(ServiceMainActivity::class.java)
        (main as AppCompatActivity).supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MyFragmentCompany()).commitNow()
        waitUntil { main.textOf(R.id.tv_user_name) == "海湾电子厂" }
        return main
    }

    private fun user(id: Int) = server.store().userById(id)

    /**
     * Counts the adapter's items rather than laid-out views, so no layout is needed; the !! throws
     * if the list has no adapter.
     */
    private fun rows(a: Activity, list: Int) = a.findViewById<RecyclerView>(list).adapter!!.itemCount

    /**
     * Robolectric's nextStartedActivity takes the next started intent off its queue, so each call
     * returns the screen after the last one read, or null when none is left.
     */
    private fun nextScreen(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

    @Test
    fun businessMineTabShowsTheCompanyOpensItsScreensAndLogsOut() {
        // The company was read, and its validity date shows as 2027-04-10到期.
        val main = businessMine()
        assertEquals("2027-04-10到期", main.textOf(R.id.tv_company_period_of_validity))

        main.tap(R.id.tv_mine_tgb)
        assertEquals(PromotionCoinActivity::class.java.name, nextScreen(main))
        main.tap(R.id.tv_mine_xtsz)
        assertEquals(SystemSetActivity::class.java.name, nextScreen(main))
        main.tap(R.id.rl_wdqy_company)
        assertEquals(ToCertificationMyBusinessActivity::class.java.name, nextScreen(main))

        // Logging out clears IS_LOGIN and TOKEN, opens LoginActivity and finishes the main screen.
        main.tap(R.id.tv_mine_tcdl)
        assertEquals(LoginActivity::class.java.name, nextScreen(main))
        assertFalse(Constant.IS_LOGIN)
        assertEquals("", Constant.TOKEN)
        assertTrue(main.isFinishing)
    }

    @Test
    fun promotionCoinsShowTheBalanceAndBothRecords() {
        signIn("13700000001", "shop888")
        // Sets the balance in the store before launch, so that the screen's first read shows 12.
        user(301).addProperty("bitCoin", 12)
        val coins = Backend.launch(PromotionCoinActivity::class.java)
        waitUntil { coins.textOf(R.id.tv_all_coin) == "12" }
        // The income list opens first and holds one record; ll_expend_position switches to the
        // spending records.
        assertEquals(1, rows(coins, R.id.recyclerView_promotion_coin))
        coins.tap(R.id.ll_expend_position)
        val rv = coins.findViewById<RecyclerView>(R.id.recyclerView_promotion_coin)
        // Measures and lays out the list by hand, so that findViewHolderForAdapterPosition can
        // return a holder for row 0.
        rv.measure(0, 0); rv.layout(0, 0, 480, 2000)
        assertEquals("职位置顶3天", rv.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.widget.TextView>(R.id.promotion_title).text.toString())
    }

    @Test
    fun feedbackIsCheckedSentAndStored() {
        // Signs in as customer service, whose user record is 201, the userId the stored feedback
        // must carry.
        signIn("13900000001", "kefu2021")
        val fb = Backend.launch(FeedBackActivity::class.java)
        fb.tap(R.id.rightText)
        assertEquals("请输入您的宝贵意见再提交吧！", latestToast())

        // 501 characters is one over the 500 limit, so the text is refused with a toast and the
        // screen stays open.
        fb.type(R.id.edt_input_content, "x".repeat(501))
        fb.tap(R.id.rightText)
        waitUntil { latestToast() == "反馈内容不能超过500字" }
        assertFalse(fb.isFinishing)

        fb.type(R.id.edt_input_content, "希望增加夜班岗位的筛选")
        fb.tap(R.id.rightText)
        waitUntil { fb.isFinishing }
        assertEquals("意见反馈提交成功！", latestToast())
        // Exactly one feedback must be stored, holding the text and the sender's id.
        val stored = server.store().list("feedbacks").single()
        assertEquals("希望增加夜班岗位的筛选", stored.get("message").asString)
        assertEquals(201, stored.get("userId").asInt)
    }

    @Test
    fun buyingAccountsFromTheBalanceTakesThePriceAndAddsTheAccounts() {
        // The signed-in account has a balance of 1250.0 at a price of 30.0 per account.
        signIn("13800000001", "abc123")
        val buy = Backend.launch(BuyAccountActivity::class.java)
        waitUntil { buy.textOf(R.id.can_user_balance) == "可用余额1250.0元" }
        assertEquals("30.0元/个", buy.textOf(R.id.tv_account_price))

        buy.tap(R.id.stv_pay)
        assertEquals("购买数量必须大于0！", latestToast())

        // 50 accounts at 30.0 come to 1500.0, more than the 1250.0 balance, so the purchase is
        // refused and the screen stays open.
        buy.type(R.id.tv_name, "50")
        assertEquals("1500.0元", buy.textOf(R.id.tv_total_money))
        buy.tap(R.id.stv_pay)
        waitUntil { latestToast() == "账户余额不足" }
        assertFalse(buy.isFinishing)

        // 5 accounts cost 150.0, so the balance falls from 1250 to 1100.00 and the accounts grow
        // from 50 to 55.
        buy.type(R.id.tv_name, "5")
        assertEquals("150.0元", buy.textOf(R.id.tv_total_money))
        buy.tap(R.id.stv_pay)
        waitUntil { buy.isFinishing }
        assertEquals("1100.00", user(101).get("accountBalance").asString)
        assertEquals(55, user(101).get("account").asInt)
        assertEquals(17, user(101).get("surplusAccount").asInt)
    }

    @Test
    fun anOrderByWeChatPayOrAlipayStaysUnpaidAndAddsNothing() {
        // Checks that paying by WeChat or by Alipay adds an order and moves nothing else.
        signIn("13800000001", "abc123")
        val buy = Backend.launch(BuyAccountActivity::class.java)
        waitUntil { buy.textOf(R.id.tv_account_price) == "30.0元/个" }
        buy.type(R.id.tv_name, "2")
        // For each channel, the count of orders taken before the tap lets the wait see exactly one
        // new order.
        for (channel in listOf(R.id.rb_wechat, R.id.rb_alipy)) {
            buy.findViewById<RadioButton>(channel).isChecked = true
            val orders = server.store().list("payOrders").size
            buy.tap(R.id.stv_pay)
            waitUntil { server.store().list("payOrders").size == orders + 1 }
            // Lets the screen finish handling this order before the next channel is chosen.
            settle(1500)
        }
        // Both orders stay unpaid, so the balance of 1250.00 and the 50 accounts are left as they
        // were.
        assertEquals(listOf("unpaid", "unpaid"), server.store().list("payOrders").map { it.get("status").asString })
        assertFalse(buy.isFinishing)
        assertEquals("1250.00", user(101).get("accountBalance").asString)
        assertEquals(50, user(101).get("account").asInt)
    }

    @Test
    fun invitingFriendsShowsTheCodeSharesItAndListsTheInvited() {
        // The invite screen is started from the Mine tab's intent, so it gets the extras the tab
        // passes.
        val main = businessMine()
        main.tap(R.id.tv_mine_yqhy)
        val invite = Backend.launch(BusinessInvitationFriendActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("13700000001", invite.textOf(R.id.user_phone))
        // Waits until the QR code image has been set.
        waitUntil { invite.findViewById<android.widget.ImageView>(R.id.iv_er_code).drawable != null }
        serveWebImages()
        val weChat = weChatOf(invite)
        invite.tap(R.id.tv_wechat_share)
        waitUntil { weChat.isNotEmpty() }
        val req = weChat.single() as SendMessageToWX.Req
        // The invitation goes to a chat, not the timeline, with the inviter's id 301 in the link.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("${App.share_url}ymqcShare/enter.html?id=301", (req.message.mediaObject as WXWebpageObject).webpageUrl)

        invite.tap(R.id.tv_click_friend_list)
        val list = Backend.launch(BusinessInvitationFriendListActivity::class.java, shadowOf(invite).nextStartedActivity)
        // The title reports two invited users, and the list holds the same two records.
        waitUntil { list.textOf(R.id.action_bar_title) == "邀请列表（2）" }
        assertEquals(2, rows(list, R.id.recyclerView_invitation_list_business))
    }
}
