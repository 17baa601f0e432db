/*
 * Tests the 提报 tab, where people queued for submission are grouped by company in an
 * ExpandableListView. A test ticks group checkboxes or the select-all box, presses the one-key
 * submit, and then checks three things: the toast, the groups left in the list, and the
 * shopSubmitted flags of submissions 1 to 3 in the stub store. ListView children exist only after
 * layout, so the row helpers measure and lay the list out at a fixed size before searching it. The
 * tests also call them between a tick and the submit.
 */
package com.valtabex.qq.ymqcserviceapp.ui.fragments

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.signInAs
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.tapTab
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.position
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubmissionFragmentTest {

    /** The rows the list shows now (group and child rows in order), laid out first. */
    private fun ExpandableListView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Matches either a group row by company name or a child row by person name. first throws
     * NoSuchElementException if neither shows the name.
     */
    private fun ExpandableListView.row(name: String) =
        rows().first { it.findViewById<TextView>(R.id.tv_company_name)?.text == name || it.findViewById<TextView>(R.id.tv_user_name)?.text == name }

    @Test
    fun chosenPeopleAreSubmittedAndADeletedOneLeavesTheQueue() {
        val store = Backend.start().store()
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout, 1)
        val tab = main.supportFragmentManager.fragments.first { it is SubmissionFragment }.requireView()
        val list = tab.findViewById<ExpandableListView>(R.id.rv_submit_expand)
        waitUntil { list.expandableListAdapter?.groupCount == 2 }
        // The group header counts that company's queued people, here 2.
        assertEquals("需报备共2人", list.row("浮山食品有限公司").findViewById<TextView>(R.id.tv_submit_num).text)

        // Submitting with nothing ticked only shows the choose-people toast.
        tab.findViewById<View>(R.id.a_key_submit).performClick()
        assertEquals("请选择提报人员！", latestToast())

        // Ticking the group header selects that company's people, and the list is laid out again
        // before submitting.
        list.row("浮山食品有限公司").findViewById<View>(R.id.cb_group).performClick()
        list.rows()
        tab.findViewById<View>(R.id.a_key_submit).performClick()
        // After the submit that group leaves the list, submissions 1 and 2 are flagged as
        // submitted, and 3 is not.
        waitUntil { list.expandableListAdapter?.groupCount == 1 }
        assertEquals("提报成功！", latestToast())
        assertEquals(listOf(true, true, false), (1..3).map { store.find("submissions", "id", it).get("shopSubmitted").asBoolean })

        // Expanding group 0 shows its person's row. The delete prompt names that person, and
        // confirming removes submission 3 and empties the list, so the no-data frame shows.
        list.expandGroup(0)
        list.row("孙浩").findViewById<View>(R.id.stv_delete).performClick()
        assertEquals("您确定要删除预提报人员孙浩吗？", main.textOf(R.id.tv_content))
        main.tap(R.id.tv_confirm)
        waitUntil { tab.findViewById<View>(R.id.frame_no_data).visibility == View.VISIBLE }
        assertNull(store.find("submissions", "id", 3))
    }

    /** Opens the 提报 tab of the area manager; its list once the two companies are in. */
    private fun openTab(): Pair<View, ExpandableListView> {
        val main = signInAs("13800000001", "abc123")
        main.tapTab(R.id.tabLayout, 1)
        val tab = main.supportFragmentManager.fragments.first { it is SubmissionFragment }.requireView()
        val list = tab.findViewById<ExpandableListView>(R.id.rv_submit_expand)
        waitUntil { list.expandableListAdapter?.groupCount == 2 }
        return tab to list
    }

    @Test
    @Config(qualifiers = "h300dp")
    fun selectAllSubmitsTheGroupsBelowTheScreenToo() {
        val store = Backend.start().store()
        val (tab, list) = openTab()
        settle(300)
        tab.findViewById<View>(R.id.cb_all_select).performClick()
        settle(300)
        // the second company is below the screen's end
        assertTrue(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)) > list.lastVisiblePosition)
        tab.findViewById<View>(R.id.a_key_submit).performClick()
        waitUntil { list.expandableListAdapter?.groupCount == 0 }
        assertEquals(listOf(true, true, true), (1..3).map { store.find("submissions", "id", it).get("shopSubmitted").asBoolean })
    }

    @Test
    fun aPersonWhosePositionIsGoneIsListedAndTheSubmitAnswered() {
        val server = Backend.start()
        // Removing position 1 before the tab opens leaves that company's person with an empty
        // position text.
        server.store().list("positions").remove(server.position(1))
        val (tab, list) = openTab()
        list.row("海湾电子厂").findViewById<View>(R.id.cb_group).performClick()
        assertEquals("", list.row("孙浩").findViewById<TextView>(R.id.tv_user_position).text.toString())
        tab.findViewById<View>(R.id.a_key_submit).performClick()
        // The server refuses that submit with a not-found toast, and submission 3 stays false.
        waitUntil { latestToast() == "提报人员不存在" }
        assertEquals(false, server.store().find("submissions", "id", 3).get("shopSubmitted").asBoolean)

        // unticked, that person leaves the queue, and another company's people go through
        list.row("海湾电子厂").findViewById<View>(R.id.cb_group).performClick()
        list.row("浮山食品有限公司").findViewById<View>(R.id.cb_group).performClick()
        list.rows()
        tab.findViewById<View>(R.id.a_key_submit).performClick()
        waitUntil { latestToast() == "提报成功！" }
        assertEquals(listOf(true, true, false), (1..3).map { server.store().find("submissions", "id", it).get("shopSubmitted").asBoolean })
    }
}
