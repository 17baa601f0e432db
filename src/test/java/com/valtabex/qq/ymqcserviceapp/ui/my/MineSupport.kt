package com.valtabex.qq.ymqcserviceapp.ui.my

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.enterSmsCode
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

// Helpers of the Mine tab's tests: signing in, following the screens the app opens, list rows.

private val app get() = ApplicationProvider.getApplicationContext<Application>()

/** Opens the screen the app asks for next (waiting for it), as the system would, checking it is a [cls]. */
fun <T : Activity> opened(cls: Class<T>): T {
    waitUntil { shadowOf(app).peekNextStartedActivity() != null }
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(cls.name, intent?.component?.className)
    return Backend.launch(cls, intent)
}

/** The class name of the screen the app asked for last (null if none). */
fun nextScreen(): String? = shadowOf(app).nextStartedActivity?.component?.className

/** Waits for [child] (started for a result) to finish and hands its result to [parent]. */
fun returnResult(child: Activity, parent: Activity) {
    waitUntil { child.isFinishing }
    shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
}

/** The rows of a list laid out on a large screen. */
fun Activity.rows(listId: Int): List<View> {
    val list = findViewById<RecyclerView>(listId)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The text of [textId] in each row of a list (rows without it, as the empty view, are left out). */
fun Activity.rowTexts(listId: Int, textId: Int): List<String> =
    rows(listId).mapNotNull { it.findViewById<TextView>(textId)?.text?.toString() }

/** Plays the device's picture picker that [screen] started through Matisse: answers one picture. */
fun pickPicture(screen: Activity, name: String) {
    val file = java.io.File(app.cacheDir, name).apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
    waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
    val picker = shadowOf(screen).nextStartedActivity
    assertEquals(android.content.Intent.ACTION_GET_CONTENT, picker.action)
    shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
}

/** From a personal info screen: changes the phone to [phone] with the code sent to it, and hands the result back. */
fun changePhone(server: com.valtabex.stubserver.StubServer, info: Activity, phone: String) {
    info.tap(R.id.rl_change_phone)
    val change = opened(ChangePhoneActivity::class.java)
    change.enterSmsCode(server, phone, 4, R.id.edt_phone, R.id.stv_code, R.id.edt_code)
    change.tap(R.id.confirm)
    returnResult(change, info)
}
