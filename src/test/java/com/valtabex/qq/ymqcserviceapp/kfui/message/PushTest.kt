/*
 * Plays the push service by broadcasting received and opened notification intents, and records
 * each EventMessage posted on the default EventBus. The test signs in, subscribes, sends five
 * notifications and checks that four events result. A received type 0 gives PUSH_SYSTEM, a
 * received type 1 gives PUSH_ORDER with 1 as payload, and an opened type 1 gives PUSH_ORDER_CLICK.
 * Of the two opened notifications without a known type, only one adds an event, a PUSH_SYSTEM.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.message

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.event.EventMessage.EventState.PUSH_ORDER
import com.valtabex.android.common.event.EventMessage.EventState.PUSH_ORDER_CLICK
import com.valtabex.android.common.event.EventMessage.EventState.PUSH_SYSTEM
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.signIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push service's part is played here: it broadcasts notifications to the manifest's JPushReceiver. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Events are kept in arrival order as (state, payload) pairs, so the assertion also checks
     * their order.
     */
    private val events = mutableListOf<Pair<EventMessage.EventState, Any>>()

    @Subscribe
    fun on(event: EventMessage) {
        events.add(event.state to event.`object`)
    }

    private fun push(action: String, extra: String) {
        ApplicationProvider.getApplicationContext<android.app.Application>().sendBroadcast(
            Intent("cn.jpush.android.intent.$action").putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", extra))
        // Idling the main looper lets the receiver, and anything it posts, finish before the next
        // push is sent.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun receivedAndOpenedNotificationsTurnIntoTheAppsEventsByType() {
        Backend.start()
        signIn("13800000001", "abc123")
        // Registered after sign-in, so nothing posted while logging in is recorded.
        EventBus.getDefault().register(this)
        try {
            push("NOTIFICATION_RECEIVED", """{"type":0}""")
            push("NOTIFICATION_RECEIVED", """{"type":1}""")
            push("NOTIFICATION_OPENED", """{"type":1}""")
            push("NOTIFICATION_OPENED", """{}""")
            push("NOTIFICATION_OPENED", """{"type":5}""")
            assertEquals(listOf(PUSH_SYSTEM to "", PUSH_ORDER to 1, PUSH_ORDER_CLICK to 1, PUSH_SYSTEM to ""), events)
        } finally {
            // Unregistered in finally so a failed assertion does not leave this test object on the
            // shared default bus.
            EventBus.getDefault().unregister(this)
        }
    }
}
