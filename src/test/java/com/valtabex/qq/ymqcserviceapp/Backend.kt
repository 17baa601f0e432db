package com.valtabex.qq.ymqcserviceapp

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.stubserver.StubServer
import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The stub backend on the port the app's base-URL setting names, with its store freshly seeded. */
object Backend {
    private val opened = mutableListOf<ActivityController<*>>()

    /** Opens a screen as the system would (create, start, resume); start() closes it again. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /** Pauses and resumes [screen] (its fragments too), as when a screen opened over it closes. */
    fun comeBack(screen: Activity) {
        opened.first { it.get() === screen }.pause().resume()
    }

    /** Destroys the screens that have finished, as the system does. */
    fun destroyFinished() {
        opened.filter { it.get().isFinishing }.forEach { runCatching { it.close() }; opened.remove(it) }
    }

    fun start(): StubServer {
        // screens left open by an earlier test would still hear its events
        opened.forEach { runCatching { it.close() } }
        opened.clear()
        val url = ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.api_base_url)
        val server = startWhenFree(Uri.parse(url).port)
        server.reset()
        // process-wide state of the app that a new process would start without
        Constant.TOKEN = ""
        Constant.IS_LOGIN = false
        App.type = "0"
        return server
    }

    /** Another checkout's test run on this machine may hold the port for a while: waits for it (10 minutes at most). */
    private fun startWhenFree(port: Int): StubServer {
        repeat(300) {
            try {
                return StubServer.start(port)
            } catch (e: java.net.BindException) {
                Thread.sleep(2000)
            }
        }
        return StubServer.start(port)
    }
}

/** Signs in on the login screen as the user would; returns the screen it opened, the others are not left to follow. */
fun signIn(phone: String, password: String): Intent? {
    val login = Backend.launch(LoginActivity::class.java)
    login.type(R.id.edt_input_phone, phone)
    login.type(R.id.edt_input_password, password)
    login.tap(R.id.to_login)
    waitUntil { login.isFinishing }
    val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    return app.nextStartedActivity.also { app.clearNextStartedActivities() }
}

fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

/** Types [phone] into [phoneId], asks for a code with [getCodeId], and types the code the server made into [codeId]. */
fun Activity.enterSmsCode(server: StubServer, phone: String, codeType: Int, phoneId: Int, getCodeId: Int, codeId: Int) {
    type(phoneId, phone)
    tap(getCodeId)
    waitUntil { server.store().lastCode(phone, codeType) != null }
    settle(200)
    type(codeId, server.store().lastCode(phone, codeType))
}

fun Activity.textOf(id: Int) = findViewById<TextView>(id).text.toString()

/** The text of the latest toast: the app's own toast_layout (showToast) or a plain text toast. */
fun latestToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/** Lets [ms] of real time pass on the main looper, its clock moving along: posted work and replies run. */
fun settle(ms: Long = 1000) {
    repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Backend.destroyFinished()
        Thread.sleep(50)
    }
}

/** Runs the main looper until [done] holds (network replies arrive on other threads). */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        Backend.destroyFinished()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(10)
    }
}

/**
 * What was left uncaught while [block] ran, on the main thread or any other (OkHttp's workers): the
 * app's crashes, which the location SDK's handler on the main thread would otherwise swallow.
 */
fun crashesWhile(block: () -> Unit): List<Throwable> {
    val crashes = mutableListOf<Throwable>()
    val main = Thread.currentThread()
    val before = main.uncaughtExceptionHandler
    val beforeDefault = Thread.getDefaultUncaughtExceptionHandler()
    main.setUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
    Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
    try {
        block()
    } finally {
        main.uncaughtExceptionHandler = before
        Thread.setDefaultUncaughtExceptionHandler(beforeDefault)
    }
    return crashes
}
