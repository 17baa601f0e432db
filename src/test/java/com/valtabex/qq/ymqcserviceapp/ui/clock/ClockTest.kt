/*
 * Robolectric tests of the business's clock-in code screens, run against a stub backend that setUp
 * starts and signs into. GalleryShadow replaces MediaStore's image insert and records each path in
 * a static list; setUp clears it because the list outlives a test. The helpers chain screens by
 * hand: follow pops the intent the last screen started and launches it, row lays a RecyclerView
 * out so a row's views exist, and pickTime fills a wheel dialog by tag. The tests cover adding a
 * code and its field checks, saving and refreshing a code's image, its info and deletion,
 * attendance records down to one person's month calendar, and picking a place on the map.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.latestToast
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.signIn
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.type
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.my.HaveCreatedClockActivity
import com.valtabex.qq.ymqcserviceapp.waitUntil
import com.valtabex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The system gallery, which the host lacks (its MediaStore decodes through native graphics): it
 * takes the pictures MediaStore.Images.Media.insertImage hands it, by file path.
 */
@Implements(MediaStore.Images.Media::class)
class GalleryShadow {
    /**
     * Lives in the companion, so it is shared by every test and instance; it holds file paths in
     * insertion order.
     */
    companion object {
        val pictures = mutableListOf<String>()

        @JvmStatic
        @Implementation
        fun insertImage(cr: ContentResolver, imagePath: String, name: String, description: String?): String {
            pictures.add(imagePath)
            // The URI is numbered by count: the first insert gives .../media/1, the second
            // .../media/2.
            return "content://media/external/images/media/${pictures.size}"
        }
    }
}

/** The business's clock-in codes and its staff's attendance, each job from the business's sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GalleryShadow::class])
class ClockTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Backend.start()
        GalleryShadow.pictures.clear()
        signIn("13700000001", "shop888")
    }

    /** The business's 智能打卡 entry (MyFragmentCompany.tv_mine_zndk), its codes listed. */
    private fun openSmartClock(rows: Int): SmartClockActivity {
        val a = Backend.launch(SmartClockActivity::class.java)
        // Rows load from the server asynchronously, so this waits until the list holds exactly the
        // expected count.
        waitUntil { rowsOf(a, R.id.recyclerView_smart) == rows }
        return a
    }

    private fun rowsOf(a: Activity, list: Int) = a.findViewById<RecyclerView>(list).adapter!!.itemCount

    private fun row(a: Activity, list: Int, position: Int): View {
        val rv = a.findViewById<RecyclerView>(list)
        // Measuring and laying out at 480 by 4000 px makes the RecyclerView create and bind its
        // holders. Before a layout, findViewHolderForAdapterPosition has none to return.
        rv.measure(0, 0); rv.layout(0, 0, 480, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the screen the activity started last, as the system would. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start. The class check fails at once if a different screen was opened.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Backend.launch(cls, intent)
    }

    private fun pickTime(a: Activity, field: Int, vararg wheels: Pair<String, Int>) {
        a.tap(field)
        val root = a.window.decorView
        // Each wheel is found by its tag, such as "hour", "min" or "year", and set directly; the
        // dialog's btnSubmit then confirms the choice.
        wheels.forEach { (tag, v) -> root.findViewWithTag<NumberPicker>(tag).value = v }
        root.findViewWithTag<View>("btnSubmit").performClick()
    }

    @Test
    fun addingACodeChecksItsFieldsAndListsIt() {
        val list = openSmartClock(2)
        list.findViewById<View>(R.id.rightText).performClick()
        val start = shadowOf(list).nextStartedActivityForResult
        // The add screen is started for a result with request code 101.
        assertEquals(101, start.requestCode)
        val add = Backend.launch(AddClockCodeActivity::class.java, start.intent)

        // Each press names the first empty field, in this order: title, location, start time, end
        // time, range. The test fills them one at a time to walk through every message.
        add.tap(R.id.to_create_code)
        assertEquals("请输入二维码标题！", latestToast())
        add.type(R.id.edt_input_title, "海湾电子厂三号门")
        add.tap(R.id.to_create_code)
        assertEquals("请选择打卡定位坐标！", latestToast())
        add.tap(R.id.tv_select_location)
        // Stands in for the location picker by delivering its reply: result code 103 with name,
        // lat and lon extras.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, 103, Intent()
            .putExtra("name", "山东省青岛市城阳区城阳街道正阳路200号").putExtra("lat", "36.3081").putExtra("lon", "120.3975"))
        add.tap(R.id.to_create_code)
        assertEquals("请选择上班最晚时间！", latestToast())
        pickTime(add, R.id.select_start_time, "hour" to 8, "min" to 20)
        add.tap(R.id.to_create_code)
        assertEquals("请选择下班最早时间！", latestToast())
        pickTime(add, R.id.get_off_work_time, "hour" to 17, "min" to 40)
        add.tap(R.id.to_create_code)
        assertEquals("请输入打卡有效范围！", latestToast())
        add.type(R.id.edt_input_range, "150")
        add.tap(R.id.to_create_code)
        // The save is async; the screen finishing marks success, and only then is the toast read.
        waitUntil { add.isFinishing }
        assertEquals("创建二维码成功！", latestToast())

        val code = server.store().find("clockCodes", "title", "海湾电子厂三号门")
        // The stored code carries user id 301 and the entered values as strings.
        assertEquals(301, code.get("userId").asInt)
        assertEquals("36.3081", code.get("latitude").asString)
        assertEquals("150", code.get("effectiveRange").asString)
        // the times chosen, shown and stored
        assertEquals(listOf("08:20", "17:40"), listOf(add.textOf(R.id.select_start_time), add.textOf(R.id.get_off_work_time)))
        assertEquals(listOf("08:20", "17:40"), listOf(code.get("latestTime").asString, code.get("earliestTime").asString))
        // the list reloads when the add screen reports 102
        shadowOf(list).receiveResult(start.intent, shadowOf(add).resultCode, null)
        // Once the add screen's result is passed back, the list reloads from the server and shows
        // a third code.
        waitUntil { rowsOf(list, R.id.recyclerView_smart) == 3 }
    }

    @Test
    fun aCodesImageIsShownSavedAndRefreshedAndItsInfoAndDeleteWork() {
        val list = openSmartClock(2)
        row(list, R.id.recyclerView_smart, 0).findViewById<View>(R.id.clock_position).performClick()
        val created = follow(list, HaveCreatedClockActivity::class.java)
        val image = created.findViewById<ImageView>(R.id.clock_code)
        // The QR picture loads asynchronously; a bitmap wider than 100 px shows it has arrived.
        waitUntil { (image.drawable as? BitmapDrawable)?.bitmap?.width ?: 0 > 100 }

        // long press → 保存图片: the QR picture goes into the gallery folder; while a file holds the
        // folder's name nothing can be written, and the save says it failed
        val save = {
            image.performLongClick()
            waitUntil { created.bitmap[0] != null }
            shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
            latestToast()
        }
        // A plain file named "shy" sits where the save expects its folder. save() long-presses the
        // image, waits for the activity's bitmap slot, picks the dialog's first item and returns
        // the toast that follows.
        val blocker = File(Environment.getExternalStorageDirectory(), "shy").apply { parentFile!!.mkdirs(); writeText("") }
        assertEquals("保存失败", save())
        blocker.delete()
        // a full disk: each name the save can take in the next seconds leads to /dev/full
        blocker.mkdir()
        val now = System.currentTimeMillis()
        // Makes one link for each millisecond from now to 10 s later, 10,001 links in all. Each is
        // named shy_<millis>.jpg and points at /dev/full, where writes fail for lack of space, so
        // a file the save names in that window lands on one of them.
        val full = (now..now + 10_000).map { Files.createSymbolicLink(File(blocker, "shy_$it.jpg").toPath(), Paths.get("/dev/full")) }
        assertEquals("保存失败", save())
        // Neither failed save reached the gallery.
        assertEquals(emptyList<String>(), GalleryShadow.pictures)
        full.forEach { Files.delete(it) }
        assertEquals("保存成功", save())
        val saved = File(Environment.getExternalStorageDirectory(), "shy").listFiles()!!
        // With the links deleted, the save succeeds and leaves exactly one non-empty file. Its
        // absolute path is the one insertImage received.
        assertEquals(1, saved.size)
        assertTrue(saved[0].length() > 0)
        assertEquals(listOf(saved[0].absolutePath), GalleryShadow.pictures)

        created.findViewById<View>(R.id.rightText).performClick()
        waitUntil { latestToast() == "刷新二维码成功！" }
        // The refresh updates code 1 on the server. Only the date part of updateTime is compared,
        // because the time of day varies.
        assertTrue(server.store().find("clockCodes", "id", 1).get("updateTime").asString.startsWith(
            SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())))

        created.tap(R.id.look_code_info)
        val info = follow(created, ErCodeInfoActivity::class.java)
        // These values are those of the store's code 1, the code in the first row.
        assertEquals("海湾电子厂正门", info.textOf(R.id.tv_input_title))
        assertEquals("08:30", info.textOf(R.id.tv_start_time))
        assertEquals("17:30", info.textOf(R.id.get_off_work_time))
        assertEquals("300米", info.textOf(R.id.tv_clock_range))

        // swipe menu delete, confirmed
        row(list, R.id.recyclerView_smart, 1).findViewById<View>(R.id.deleteBtn).performClick()
        // The 300 ms settle lets the confirm dialog show before its tv_confirm is clicked.
        settle(300)
        list.window.decorView.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { rowsOf(list, R.id.recyclerView_smart) == 1 }
        // Code 2 is gone from the store as well as from the list.
        assertEquals(null, server.store().find("clockCodes", "id", 2))
    }

    /**
     * Builds one attendance record for code 1 and user 502, using the store's next id. Type "1"
     * gets work time 08:40; any other type gets 17:40.
     */
    private fun record(day: String, type: String, status: String, arrange: String = "0") = JsonObject().apply {
        addProperty("id", server.store().nextId("clockRecords")); addProperty("qrcodeId", 1); addProperty("userId", 502)
        addProperty("day", day); addProperty("type", type); addProperty("workTime", if (type == "1") "08:40" else "17:40")
        addProperty("status", status); addProperty("arrange", arrange); addProperty("address", "城阳区正阳路168号")
    }

    @Test
    fun recordsByDayLeadToAPersonsMonth() {
        // last month of 刘洋 (502): 1st clocked, 2nd late, 3rd early, 4th out of range, 5th afternoon missing
        val c = Calendar.getInstance().apply { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 1) }
        // The calendar was moved to day 1 of the previous month; formatted as yyyy-MM it becomes
        // the prefix of every record's day.
        val month = SimpleDateFormat("yyyy-MM").format(c.time)
        val recs = server.store().list("clockRecords")
        // Day i+1 gets a morning record with status am, with arrange "1" only when am is "0". The
        // first four days also get an afternoon record with status pm, so the 5th has none. For
        // example, i = 2 writes day 03 with morning "1" and afternoon "4". Days use a literal 0
        // prefix, which fits days 1 to 9 only.
        listOf("1" to "1", "2" to "1", "1" to "4", "0" to "1", "1" to "1").forEachIndexed { i, (am, pm) ->
            recs.add(record("$month-0${i + 1}", "1", am, if (am == "0") "1" else "0"))
            if (i < 4) recs.add(record("$month-0${i + 1}", "2", pm))
        }
        val list = openSmartClock(2)
        row(list, R.id.recyclerView_smart, 0).findViewById<View>(R.id.clock_position).performClick()
        val created = follow(list, HaveCreatedClockActivity::class.java)
        created.tap(R.id.clock_record)
        val records = follow(created, ClockRecordActivity::class.java)
        // The record list shows 8 day rows; the eighth is asserted to read a day with two people.
        waitUntil { rowsOf(records, R.id.recyclerView_clock_record) == 8 }
        assertEquals("2021-06-07打卡  共2人", row(records, R.id.recyclerView_clock_record, 7)
            .findViewById<TextView>(R.id.tv_clock_date_num).text.toString())

        // Each day row nests its own list of people; clicking the first person opens that person's
        // month detail.
        val people = row(records, R.id.recyclerView_clock_record, 0).findViewById<RecyclerView>(R.id.clock_people)
        people.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = follow(records, ClockRecordDetailActivity::class.java)
        assertEquals("刘洋", detail.textOf(R.id.tv_user_name))
        // The detail screen asks getMonthV2 for the month. The test waits until that request is
        // logged and the morning text is filled, then settles so later updates land.
        waitUntil { server.requests().contains("POST api/enterprise/getMonthV2") && detail.textOf(R.id.am_today_clock_position).isNotEmpty() }
        settle(300)
        assertEquals("上班未打卡", detail.textOf(R.id.am_today_clock_position))
        // a quick slide to last month and back: its answer, come after the slide back, adds nothing to this month
        val marked = { listOf(App.haveClockList, App.lateList, App.earlyReturnList, App.outsideRangeList, App.noClockList).map { it.toList() } }
        val thisMonth = marked()
        detail.tap(R.id.iv_month_pro)
        detail.tap(R.id.iv_month_next)
        // The three getMonthV2 requests are the first load, the previous month and the return. The
        // check runs only after all three answers are in.
        waitUntil { server.requests().count { it == "POST api/enterprise/getMonthV2" } == 3 }
        settle(300)
        assertEquals(thisMonth, marked())
        detail.tap(R.id.iv_month_pro)
        // This time the screen stays on the previous month, whose reply fills the lists from the
        // records written above.
        waitUntil { App.lateList.isNotEmpty() }
        assertEquals(month, detail.textOf(R.id.tv_year_month))
        // Day 1 (both records "1") is clocked, day 2 (morning "2") is late, day 3 (afternoon "4")
        // is early, and day 4 (morning "0", arranged) is out of range. Day 5 has no afternoon
        // record, and it is checked with contains because noClockList may hold other days too.
        assertEquals(listOf(1), App.haveClockList)
        assertEquals(listOf(2), App.lateList)
        assertEquals(listOf(3), App.earlyReturnList)
        assertEquals(listOf(4), App.outsideRangeList)
        assertTrue(App.noClockList.contains(5))

        // the month drawn, each mark once: the next month's 1st to 5th, shown after it, carry none; then a
        // tap on the 2nd shows that day's clock-ins
        val days = (detail.findViewById<View>(R.id.calendar_view) as ViewGroup).getChildAt(1)
        val marks = mutableListOf<String>()
        val fifteenth = mutableListOf<Int>()
        // A Canvas whose drawText records what the day view draws: any text not starting with a
        // digit counts as a mark, and each drawing of "15" logs its paint colour.
        days.draw(object : Canvas(Bitmap.createBitmap(days.width, days.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                if (!text[0].isDigit()) marks.add(text)
                if (text == "15") fifteenth.add(paint.color)
                super.drawText(text, x, y, paint)
            }
        })
        // Each of the four marks is drawn exactly once, so the next month's days 1 to 5, shown
        // after this month, carry none.
        assertEquals(listOf(1, 1, 1, 1), listOf("已打", "迟到", "早退", "范围外").map { m -> marks.count { it == m } })
        // a plain day is drawn once, in the month's colour
        assertEquals(listOf(0xFF111111.toInt()), fifteenth)
        // The tap treats the grid as seven columns starting on Sunday, with six rows. DAY_OF_WEEK
        // of the 1st minus 1 is its column, and +1 moves to the 2nd. If the 1st is a Saturday (7),
        // cell is 7, which is column 0 of row 1.
        val cell = c.get(Calendar.DAY_OF_WEEK) - 1 + 1
        // Going 5 px in from the cell's top-left corner keeps the tap inside the cell.
        tapAt(days, (cell % 7) * (days.width / 7) + 5f, (cell / 7) * (days.height / 6) + 5f)
        waitUntil { detail.findViewById<View>(R.id.history_ll).visibility == View.VISIBLE }
        assertEquals("$month-02", detail.textOf(R.id.tv_history_date))
        // The 2nd's morning record shows its work time and address.
        assertEquals("08:40    城阳区正阳路168号", detail.textOf(R.id.am_history_clock_position))

        // the day list over a range: 2021-06-08 .. 2021-06-09
        records.tap(R.id.stv_end_time)
        // The end picker will not open before a start is chosen, and an end equal to the start is
        // refused as well.
        assertEquals("请先选择开始时间！", latestToast())
        pickTime(records, R.id.stv_start_time, "year" to 2021, "month" to 6, "day" to 8)
        pickTime(records, R.id.stv_end_time, "year" to 2021, "month" to 6, "day" to 8)
        assertEquals("结束时间一定要大于开始时间", latestToast())
        pickTime(records, R.id.stv_end_time, "year" to 2021, "month" to 6, "day" to 9)
        records.tap(R.id.stv_search)
        // The two days 2021-06-08 and 2021-06-09 give two day rows.
        waitUntil { rowsOf(records, R.id.recyclerView_clock_record) == 2 }
    }

    /**
     * A tap made of a down and an up at one point, 50 ms apart, sent through the view's own touch
     * handling.
     */
    private fun tapAt(v: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aPlacePickedOnTheMapGoesBackToTheNewCode() {
        val list = openSmartClock(2)
        list.findViewById<View>(R.id.rightText).performClick()
        val add = Backend.launch(AddClockCodeActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
        add.tap(R.id.tv_select_location)
        val start = shadowOf(add).nextStartedActivityForResult
        // The picker is started for a result with request code 100, and it answers with 103.
        assertEquals(100, start.requestCode)
        val pick = Backend.launch(SelectLocationActivity::class.java, start.intent)
        // the map opens on its default centre, named by the reverse geocode
        waitUntil { pick.textOf(R.id.location_position).isNotEmpty() }
        // The initial centre's name is the stub reverse geocode's answer.
        assertEquals("东华门街道天安门", pick.textOf(R.id.location_position))

        // drag the map 600 px to the left: the centre moves east, to 王府井
        val map = pick.findViewById<View>(R.id.map)
        val t = SystemClock.uptimeMillis()
        // The finger goes from x 700 to x 100 in two moves, 600 px left in all, at a fixed y, so
        // only the longitude changes.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700f, 100f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 400f, 100f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100f, 100f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100f, 100f, 0))
        waitUntil { pick.textOf(R.id.location_position) == "王府井街道王府井大街255号" }
        assertEquals("东城区王府井街道王府井大街255号", pick.textOf(R.id.edt_detail_address))

        pick.findViewById<View>(R.id.rightText).performClick()
        assertEquals(103, shadowOf(pick).resultCode)
        val result = shadowOf(pick).resultIntent
        assertEquals("北京市东城区王府井街道王府井大街255号", result.getStringExtra("name"))
        assertEquals(39.90923, result.getStringExtra("lat")!!.toDouble(), 1e-6)
        // 600 px at 360 degrees over 256*65536 px is about 0.0128746 degrees. The expected
        // longitude is therefore about 116.410303, while the latitude stays 39.90923.
        assertEquals(116.397428 + 600 * 360.0 / (256 * 65536), result.getStringExtra("lon")!!.toDouble(), 1e-6)
        // Handing the reply back to the add screen with 103 puts the name into its location field.
        shadowOf(add).receiveResult(start.intent, 103, result)
        assertEquals("北京市东城区王府井街道王府井大街255号", add.textOf(R.id.tv_select_location))
    }
}
