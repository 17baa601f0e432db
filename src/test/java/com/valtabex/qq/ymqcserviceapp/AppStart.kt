/*
 * Follows the launch chain. Each screen is built and set up, the main looper runs, and the next
 * activity that screen started becomes the next screen, until none is started. The last screen's
 * visible text is then printed depth-first.
 */
package com.valtabex.qq.ymqcserviceapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: runs the app under Robolectric (its host) with the stub backend,
 * opens the manifest's LAUNCHER activity, follows the screens it opens and prints what each shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Runs before any activity is built, so the first screen starts with a fresh store and
        // logged-out state.
        Backend.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Null without a launcher activity; the loop then never runs and activity!! throws.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            // Needs an explicit component; an implicit intent makes component!! throw.
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Gives posted work and network replies a second to run before the next started intent
            // is checked.
            settle()
            // Taking the intent removes it from the queue; null ends the loop, and screens that
            // keep starting others keep it going.
            intent = shadowOf(app).nextStartedActivity
        }
        println("== ${activity!!.javaClass.name}")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // An invisible or gone view hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            // An empty EditText prints its hint in brackets, such as "[手机号]"; empty plain
            // TextViews print nothing.
            val text = view.text.toString().ifBlank { if (view is EditText) "[${view.hint ?: ""}]" else "" }
            if (text.isNotBlank()) println(text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
