package com.valtabex.qq.ymqcserviceapp

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.stubserver.StubServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stub backend on the port the app's base-URL setting names, with its store freshly seeded. */
object Backend {
    fun start(): StubServer {
        val url = ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.api_base_url)
        val server = StubServer.start(Uri.parse(url).port)
        server.reset()
        // process-wide state of the app that a new process would start without
        Constant.TOKEN = ""
        Constant.IS_LOGIN = false
        App.type = "0"
        return server
    }
}

/** Lets [ms] of real time pass on the main looper, its clock moving along: posted work and replies run. */
fun settle(ms: Long = 1000) {
    repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }
}

/** Runs the main looper until [done] holds (network replies arrive on other threads). */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(10)
    }
}
