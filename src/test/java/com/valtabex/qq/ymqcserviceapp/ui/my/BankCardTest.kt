/*
 * Drives adding a bank card from the wallet and unbinding another against a StubServer started
 * before the test. Screens are followed through the shared opened and returnResult helpers, and
 * list text is read from laid-out rows. The store is checked after each change.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import com.allen.library.shape.ShapeTextView
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BankCardTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /**
     * Filters the store's cards by owner; 101 is the signed-in account's id in these checks.
     */
    private fun cardsOf(userId: Int) = server.store().list("bankCards").filter { it.get("userId").asInt == userId }

    @Test
    fun addACardWithTheBankFromTheListThenUnbindIt() {
        signIn("13800000001", "abc123")
        val wallet = Backend.launch(MyWalletActivity::class.java)
        wallet.tap(R.id.tv_my_bank_card)
        val cards = opened(MyBankCardActivity::class.java)
        waitUntil { cards.rowTexts(R.id.rv_bank_list, R.id.tv_bank_name) == listOf("中国建设银行") }

        cards.tap(R.id.rl_add_bank)
        val add = opened(AddBankCardActivity::class.java)
        add.tap(R.id.stv_confirm_add)
        assertEquals("请先选择您要添加的银行名称！", latestToast())
        add.tap(R.id.tv_select_bank)
        val banks = opened(AllBankNameActivity::class.java)
        waitUntil { banks.rowTexts(R.id.rv_bank_name, R.id.name).size == 4 }
        // Row 3 of the four banks is picked, and the new card is later stored with bankId 4.
        banks.rows(R.id.rv_bank_name)[3].performClick()
        // The settle gives the bank screen time to finish before returnResult waits on it.
        settle(600)
        returnResult(banks, add)
        assertEquals("招商银行", add.textOf(R.id.tv_select_bank))

        // Each save stops at the first empty field, in this order: account name, card number,
        // phone.
        add.tap(R.id.stv_confirm_add)
        assertEquals("请输入您的账户名！", latestToast())
        add.type(R.id.tv_real_name, "王建国")
        add.tap(R.id.stv_confirm_add)
        assertEquals("请输入您的银行卡号！", latestToast())
        add.type(R.id.edt_bank_number, "6225880011112222")
        add.tap(R.id.stv_confirm_add)
        assertEquals("请输入您的手机号！", latestToast())
        add.type(R.id.edt_input_number, "13800000001")
        add.tap(R.id.stv_confirm_add)
        returnResult(add, cards)
        val added = cardsOf(101).last()
        assertEquals(4, added.get("bankId").asInt)
        assertEquals("6225880011112222", added.get("accountNo").asString)
        waitUntil { cards.rowTexts(R.id.rv_bank_list, R.id.tv_bank_name) == listOf("中国建设银行", "招商银行") }

        // Row 0 is the card that existed before. Unbinding it leaves only the new card, both on
        // screen and in the store.
        cards.rows(R.id.rv_bank_list)[0].findViewById<ShapeTextView>(R.id.stv_delete_bank).performClick()
        waitUntil { cards.rowTexts(R.id.rv_bank_list, R.id.tv_bank_name) == listOf("招商银行") }
        assertEquals("解绑银行卡成功！", latestToast())
        assertTrue(cardsOf(101).single().get("accountNo").asString == "6225880011112222")
    }
}
