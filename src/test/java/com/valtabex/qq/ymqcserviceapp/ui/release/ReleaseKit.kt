package com.valtabex.qq.ymqcserviceapp.ui.release

import android.app.Activity
import android.content.Intent
import android.widget.NumberPicker
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.ui.clock.SelectLocationActivity
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.rowWith
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapShown
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ReplaceFindBusinessActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Opens the screen [from] started last, checking it is [cls]. */
fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, intent.component?.className)
    return Backend.launch(cls, intent)
}

/** Signs in as the area manager and opens the editor behind [button] of the release tab. */
fun <T : Activity> areaManagerEditor(button: Int, cls: Class<T>): T {
    val main = signInAs("13800000001", "abc123")
    main.tap(R.id.iv_release)
    settle(300)
    main.tapShown(button)
    return follow(main, cls)
}

/** Taps [button] and checks the toast it gives. */
fun Activity.tapExpecting(button: Int, toast: String) {
    tap(button)
    settle(100)
    assertEquals(toast, latestToast())
}

/** Taps the shown row holding [text] of the shown list [listId] (a dialog's or popup's list). */
fun Activity.pick(listId: Int, text: String) {
    rowWith(listId, text).performClick()
    settle(300)
}

/** The position picker: first level [first], second level [second], confirmed. */
fun Activity.pickPosition(first: String, second: String) {
    tap(R.id.tv_select_position)
    settle(300)
    pick(R.id.rv_first_position, first)
    pick(R.id.rv_second_position, second)
    tapShown(R.id.tv_confirm)
}

/** In the date picker [button] opens, moves the year wheel [years] on from the one shown, and confirms. */
fun Activity.pickDate(button: Int, years: Int) {
    tap(button)
    settle(100)
    val year = window.decorView.findViewWithTag<NumberPicker>("year")
    year.value = year.value + years
    window.decorView.findViewWithTag<android.view.View>("btnSubmit").performClick()
    settle(100)
}

/** Taps [button], which starts SelectLocationActivity, and answers the place as that screen does (result 103). */
fun Activity.answerPlace(button: Int, name: String, lat: String, lon: String) {
    tap(button)
    val started = shadowOf(this).nextStartedActivity
    assertEquals(SelectLocationActivity::class.java.name, started.component?.className)
    shadowOf(this).receiveResult(started, 103, Intent().putExtra("name", name).putExtra("lat", lat).putExtra("lon", lon))
}

/** Taps [button], which starts ReplaceFindBusinessActivity with select=1, and answers a company as it does (result 101). */
fun Activity.answerCompany(button: Int, name: String, companyId: Int) {
    tap(button)
    val started = shadowOf(this).nextStartedActivity
    assertEquals(ReplaceFindBusinessActivity::class.java.name, started.component?.className)
    assertEquals(1, started.getIntExtra("select", 0))
    shadowOf(this).receiveResult(started, 101, Intent().putExtra("name", name).putExtra("companyId", companyId))
}
