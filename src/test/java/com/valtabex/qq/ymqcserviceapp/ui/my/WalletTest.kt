/*
 * Exercises the manager's wallet: the balance, the income and expense records, and withdrawals to
 * Alipay, a bank card and WeChat. openWithdraw signs in, launches the wallet, waits for the
 * 1250.00 balance and follows the withdraw button. withdrawTo then picks a destination, types an
 * amount and confirms. Each withdrawal test reads user 101's accountBalance and the last budgets
 * record's title from the stub store. Each expected balance is therefore 1250.00 minus the amount
 * withdrawn.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.valtabex.qq.ymqcserviceapp.signIn
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.enterSmsCode
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.BindPhoneActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.qq.ymqcserviceapp.wxapi.WXEntryActivity
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /**
     * This is the balance as the server stores it, a string such as "1149.50", apart from what the
     * screen shows.
     */
    private fun balance(userId: Int) = server.store().userById(userId).get("accountBalance").asString

    /**
     * This is the title of the last entry in the budgets list, where the tests expect the newest
     * withdrawal record.
     */
    private fun lastRecordTitle() = server.store().list("budgets").last().get("title").asString

    /** The manager's wallet, its balance loaded, and the withdraw screen opened from it. */
    private fun openWithdraw(): Pair<MyWalletActivity, WithdrawActivity> {
        signIn("13800000001", "abc123")
        val wallet = Backend.launch(MyWalletActivity::class.java)
        // The test taps withdraw only after the balance has loaded, so the withdraw screen opens
        // from a wallet that holds its data.
        waitUntil { wallet.textOf(R.id.tv_account) == "1250.00" }
        wallet.tap(R.id.stv_withdraw)
        val withdraw = opened(WithdrawActivity::class.java)
        settle(300)
        return wallet to withdraw
    }

    /** The withdraw screen with [amount] to the destination [choice], confirmed. */
    private fun withdrawTo(choice: Int, amount: String): WithdrawActivity {
        val withdraw = openWithdraw().second
        // choice is the view id of a destination option, such as R.id.rb_bank_card or
        // R.id.rb_WeChat.
        withdraw.tap(choice)
        withdraw.type(R.id.edt_input_money, amount)
        withdraw.tap(R.id.stv_confirm_add)
        return withdraw
    }

    @Test
    fun walletShowsTheBalanceAndTheRecordsByTab() {
        signIn("13800000001", "abc123")
        val wallet = Backend.launch(MyWalletActivity::class.java)
        waitUntil { wallet.textOf(R.id.tv_account) == "1250.00" }

        wallet.tap(R.id.tv_income_detail)
        val detail = opened(IncomeAndExpensesDetailActivity::class.java)
        // The records screen starts on the income rows, two of them, with amounts 1150.0 and
        // 200.0.
        waitUntil { detail.rowTexts(R.id.recyclerView_expenses, R.id.tv_item_weekSalary_name) == listOf("区域分成", "推荐入职奖励") }
        assertEquals(listOf("1150.0", "200.0"), detail.rowTexts(R.id.recyclerView_expenses, R.id.tv_money))
        detail.tap(R.id.ll_expenses_position)
        // After switching to the expenses tab, the list holds a single row.
        waitUntil { detail.rowTexts(R.id.recyclerView_expenses, R.id.tv_item_weekSalary_name) == listOf("购买企业账号") }
    }

    @Test
    fun withdrawToANewAlipayAccount() {
        val (wallet, withdraw) = openWithdraw()
        // Both an empty field and a lone dot must give the enter-amount toast, so text that is not
        // yet a number is refused.
        for (amount in listOf("", ".")) {   // nothing, or no number yet
            withdraw.type(R.id.edt_input_money, amount)
            withdraw.tap(R.id.stv_confirm_add)
            assertEquals("请输入提现金额！", latestToast())
        }
        withdraw.type(R.id.edt_input_money, "100.5")
        withdraw.tap(R.id.stv_confirm_add)
        // A valid amount still fails until an Alipay account exists.
        assertEquals("请先添加支付宝账户！", latestToast())

        withdraw.tap(R.id.rl_alipy)
        val alipay = opened(AddAlipyAccountActivity::class.java)
        // Saving checks the account first, then the real name, with one toast for each missing
        // field.
        alipay.tap(R.id.stv_save)
        assertEquals("请输入支付宝账号！", latestToast())
        alipay.type(R.id.edt_input_account, "wjg@example.com")
        alipay.tap(R.id.stv_save)
        assertEquals("请输入真实姓名！", latestToast())
        alipay.type(R.id.edt_input_name, "王建国")
        alipay.tap(R.id.stv_save)
        returnResult(alipay, withdraw)
        // The account is stored under the field name acount for userId 101, and the withdraw
        // screen shows it as name(account).
        assertEquals("wjg@example.com", server.store().find("alipayAccounts", "userId", 101).get("acount").asString)
        assertEquals("王建国(wjg@example.com)", withdraw.textOf(R.id.tv_alipy_account))

        withdraw.tap(R.id.stv_confirm_add)
        returnResult(withdraw, wallet)
        // Worked number: 1250.00 - 100.5 = 1149.50 on the server, and the wallet then shows the
        // same value.
        assertEquals("1149.50", balance(101))
        assertEquals("提现到支付宝(wjg@example.com)", lastRecordTitle())
        waitUntil { wallet.textOf(R.id.tv_account) == "1149.50" }
    }

    @Test
    fun withdrawToAChosenBankCardSendsTheCardsId() {
        val withdraw = withdrawTo(R.id.rb_bank_card, "50")
        // With bank card chosen but no card selected, confirming stops at the choose-bank toast.
        assertEquals("请先选择提现到的银行！", latestToast())

        withdraw.tap(R.id.tv_bank_number)
        val cards = opened(MyBankCardActivity::class.java)
        // This user has one card. Clicking its row returns it to the withdraw screen, labelled as
        // the bank name with digits in parentheses.
        waitUntil { cards.rows(R.id.rv_bank_list).size == 1 }
        cards.rows(R.id.rv_bank_list)[0].performClick()
        returnResult(cards, withdraw)
        assertEquals("中国建设银行(5678)", withdraw.textOf(R.id.tv_bank_number))

        withdraw.tap(R.id.stv_confirm_add)
        waitUntil { withdraw.isFinishing }
        // 1250.00 - 50 = 1200.00.
        assertEquals("1200.00", balance(101))
        assertEquals("提现到中国建设银行(5678)", lastRecordTitle())
    }

    @Test
    fun withdrawToWeChatBindsWeChatFirst() {
        val withdraw = withdrawTo(R.id.rb_WeChat, "20")
        // Choosing WeChat without a bound WeChat identity gives the bind toast instead of a
        // withdrawal.
        waitUntil { latestToast() == "请先绑定微信" }
        settle(300)
        // The withdraw screen must stay open so the withdrawal can go on after binding.
        assertFalse(withdraw.isFinishing)

        // the app asked WeChat to sign in: WeChat answers for an identity bound to nobody yet
        Backend.launch(WXEntryActivity::class.java).onResp(SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            code = server.store().issueWeChatCode("wx_openid_free_002")
        })
        val bind = opened(BindPhoneActivity::class.java)
        bind.enterSmsCode(server, "13800000001", 4, R.id.edt_input_phone, R.id.tv_get_code, R.id.edt_input_code)
        bind.tap(R.id.stv_bind)
        returnResult(bind, withdraw)
        // Binding stores the openid on user 101. The WeChat nickname then appears in App.wxName,
        // and the record title later carries it.
        assertEquals("wx_openid_free_002", server.store().userById(101).get("openId").asString)
        waitUntil { App.wxName == "海风" }

        withdraw.tap(R.id.stv_confirm_add)
        waitUntil { withdraw.isFinishing }
        // 1250.00 - 20 = 1230.00.
        assertEquals("1230.00", balance(101))
        assertEquals("提现到微信(海风)", lastRecordTitle())
    }
}
