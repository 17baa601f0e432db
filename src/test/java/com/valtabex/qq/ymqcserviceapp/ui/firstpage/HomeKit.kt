package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.flyco.tablayout.CommonTabLayout
import com.valtabex.android.common.localCache
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.waitUntil

/** Signs in with the password form and opens the screen the login goes to (MainActivity for role "2"). */
fun signInAs(phone: String, password: String, privacySeen: Boolean = true): MainActivity {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    app.localCache("isTopFirst", privacySeen)
    val main = Backend.launch(MainActivity::class.java, signIn(phone, password))
    settle(300)
    return main
}

/** Taps tab [index] of a CommonTabLayout the way a finger does (its tab view's click). */
fun Activity.tapTab(tabLayoutId: Int, index: Int) {
    ((findViewById<CommonTabLayout>(tabLayoutId).getChildAt(0) as ViewGroup).getChildAt(index)).performClick()
    settle(300)
}

/** All views under [root] (itself included) that are shown. */
fun View.shownViews(): List<View> = if (!isShown) emptyList() else
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).shownViews() } } ?: emptyList())

/** The shown TextView of [root] with exactly this text. */
fun View.textView(text: String): TextView =
    shownViews().filterIsInstance<TextView>().first { it.text.toString() == text }

fun Activity.textView(text: String): TextView = window.decorView.textView(text)

/** Texts of the shown views with this id, in layout order (e.g. one per list row). */
fun Activity.textsOf(id: Int): List<String> =
    window.decorView.shownViews().filter { it.id == id }.map { (it as TextView).text.toString() }

/** Waits for the stub server's replies until the rows with this id show [count] texts. */
fun Activity.waitForRows(id: Int, count: Int): List<String> {
    waitUntil { textsOf(id).size == count }
    return textsOf(id)
}

/** The list data of the shown RecyclerView with this id. */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.listOf(id: Int): List<T> =
    ((window.decorView.shownViews().first { it.id == id } as androidx.recyclerview.widget.RecyclerView).adapter
            as com.chad.library.adapter.base.BaseQuickAdapter<T, *>).data

/** The layer (dialog or popup) shown last over the activity's content. */
fun Activity.topLayer(): View = findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }

/** The list row (a child of the shown RecyclerView [listId]) holding the text [text]. */
fun Activity.rowWith(listId: Int, text: String): View {
    var row: View? = null
    waitUntil {
        val list = window.decorView.shownViews().firstOrNull { it.id == listId } as ViewGroup?
        row = list?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { r -> r.shownViews().any { (it as? TextView)?.text?.toString() == text } } }
        row != null
    }
    return row!!
}

/** The stub server's position record with this id (null once deleted). */
fun com.valtabex.stubserver.StubServer.position(id: Int) = store().find("positions", "id", id)

/** Taps the shown view with this id (several tabs hold views of the same id). */
fun Activity.tapShown(id: Int) {
    window.decorView.shownViews().first { it.id == id }.performClick()
    settle(300)
}

/** The list row (the RecyclerView's child) this view is in. */
fun View.row(): View = if (parent is androidx.recyclerview.widget.RecyclerView) this else (parent as View).row()
