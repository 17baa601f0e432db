/*
 * Checks the chat features built on the Hyphenate SDK. Conversations made by sending messages
 * through the SDK's chat manager must appear in the message tab ordered by their newest message,
 * and a click must open ChatActivity for that peer. The chat screen must also render a position
 * card from message attributes and send typed text into the same conversation. Each test starts
 * the stub backend and logs the SDK client out before anything else runs.
 */
package com.valtabex.qq.ymqcserviceapp.ui.fragments

import android.content.Intent
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.ui.ChatActivity
import com.hyphenate.easeui.utils.PositionMessageHelper
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.textsOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageTest {
    /**
     * Fetched once per test instance, and used both to create conversations and to read them back.
     */
    private val chats = EMClient.getInstance().chatManager()

    @Before
    fun setUp() {
        Backend.start()
        EMClient.getInstance().logout(true)
    }

    /**
     * Sets msgTime explicitly so the list order is decided by these times, not by the order of the
     * sends.
     */
    private fun say(to: String, text: String, time: Long) =
        chats.sendMessage(EMMessage.createTxtSendMessage(text, to).apply { msgTime = time })

    @Test
    fun messageTabListsConversationsNewestFirstAndOpensTheChat() {
        val main = signInAs("13800000001", "abc123")
        say("13800000011", "早上好", 100)
        say("13800000012", "明天面试", 300)
        // The first peer's newest message is at 200 and the second peer's is at 300, so the second
        // peer is listed first even though the first peer got the last send.
        say("13800000011", "收到", 200)
        main.tapTab(R.id.tabLayout, 3)
        val list = main.findViewById<ListView>(R.id.conversationListView)
        assertEquals(listOf("13800000012", "13800000011"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as EMConversation).conversationId() })
        assertTrue(main.findViewById<android.view.View>(R.id.rl_notice_message).isShown)
        // Position 1 is the second row, which is the first peer. The started ChatActivity intent
        // must carry that peer in userId.
        list.performItemClick(null, 1, 1)
        val chat = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("13800000011", chat.getStringExtra("userId"))
    }

    @Test
    fun chatSendsATextAndShowsAPositionCard() {
        signInAs("13800000001", "abc123")
        // An empty text message with the CHATTYPE attribute and the position fields; the chat
        // screen is expected to show it as a card with the price.
        chats.sendMessage(EMMessage.createTxtSendMessage("", "13800000011").apply {
            setAttribute("CHATTYPE", PositionMessageHelper.CHATTYPE)
            setAttribute(PositionMessageHelper.POSITION_Title, "普工")
            setAttribute(PositionMessageHelper.POSITION_NAME, "电子厂")
            setAttribute(PositionMessageHelper.POSITION_PRICE, "5000元/月")
            setAttribute(PositionMessageHelper.POSITION_ADDRESS, "苏州")
        })
        // Launched directly with userId and type 2 rather than from the list.
        val chat = Backend.launch(ChatActivity::class.java, Intent().putExtra("userId", "13800000011").putExtra("type", 2))
        assertEquals("5000元/月", chat.textOf(R.id.tv_work_price))
        chat.type(R.id.ease_input, "你好")
        chat.tap(R.id.ease_send)
        settle(300)
        // Only the typed text appears among the text rows, so the card is not drawn as a text row,
        // and the SDK records it as the conversation's last message.
        assertEquals(listOf("你好"), chat.textsOf(R.id.ease_row_text))
        assertEquals("你好", chats.getConversation("13800000011").lastMessage.body.message)
    }
}
