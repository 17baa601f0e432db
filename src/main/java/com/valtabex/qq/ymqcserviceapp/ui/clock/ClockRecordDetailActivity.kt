/*
 * Shows one user's clock-in record: today's morning and evening punches with colored status dots,
 * a month calendar marked per day, and the punches of a day picked on that calendar. onCreate
 * reads the user from the intent, wires the calendar listeners and starts two requests through
 * ClockViewModel, one for the month shown and one for today. initData clears the day lists held on
 * App, refills them from the month answer and turns them into calendar schemes. onMonthChange
 * reruns initData for each new month. onCalendarSelect loads the picked day into the history
 * views, but skips that load once after a month change, using isSlideMonth as a one-shot flag.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CurrentClockEntity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import kotlinx.android.synthetic.main.activity_clock_record_detail.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * Implements four calendar listener interfaces, but only select and month change do any work; the
 * other callbacks are empty or return fixed values.
 */
class ClockRecordDetailActivity : BaseActionBarActivity(), CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener,
    CalendarView.OnCalendarInterceptListener {

    /**
     * Read from the "id" extra, 0 when absent, and sent with every request this screen makes.
     */
    private var userId = 0
    /**
     * Set by onMonthChange and cleared by the next onCalendarSelect, which then skips its detail
     * request.
     */
    private var isSlideMonth = false

    /**
     * Built by calling NewInstanceFactory.create directly, so it is a new instance made on first
     * use and not kept in this activity's ViewModelStore.
     */
    private val viewModel: ClockViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ClockViewModel::class.java)
    }
    private var userName = ""
    private var userIcon = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clock_record_detail)
        setActionBarTitle("打卡详情")
        userId = intent.getIntExtra("id", 0)
        userName = intent.getStringExtra("userName")
        userIcon = intent.getStringExtra("userImage")
        calendar_view.setOnCalendarSelectListener(this)
        calendar_view.setOnYearChangeListener(this)
        calendar_view.setOnMonthChangeListener(this)
        calendar_view.setOnCalendarInterceptListener(this)
        // Pads the month to two digits: month 3 gives "-03" and month 11 gives "-11". This text is
        // the month key that initData sends and later compares in its stale check.
        if (calendar_view.curMonth < 10) {
            tv_year_month.text = "${calendar_view.curYear}-0${calendar_view.curMonth}"
        } else {
            tv_year_month.text = "${calendar_view.curYear}-${calendar_view.curMonth}"
        }
        // The first month load uses the calendar's current year and month.
        initData(
            tv_year_month.text.toString(),
            calendar_view.curYear,
            calendar_view.curMonth
        )
        // Scrolling changes the calendar's month, and that change is handled by onMonthChange,
        // which reloads the marks.
        iv_month_pro.setOnClickListener {
            calendar_view.scrollToPre()
        }
        iv_month_next.setOnClickListener {
            calendar_view.scrollToNext()
        }
        userIcon.loadImage(tv_user_icon)
        tv_user_name.text = userName
        // Today's date in yyyy-MM-dd, formatted with the default locale and time zone.
        tv_date.text = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        // The loading indicator covers only the today request; the month and day requests run
        // without it.
        loading(true)
        viewModel.getCurrentDayClockRecord(userId) {
            loading(false)
            todayClockDetail(it)
        }
    }

    /**
     * Colors the two dots for today's punches and fills in time and address. The evening record
     * (after) is handled first, then the morning one (morn).
     */
    private fun todayClockDetail(it: BaseResultEntity<CurrentClockEntity>) {
        //下班
        if (it.data.after == null) {
            // No evening record: the dot gets weidaka and the text says the evening punch is
            // missing.
            stv_today_pm_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.weidaka))
                .into(stv_today_pm_color)
            pm_today_clock_position.text = "下班未打卡"
        } else {
            pm_today_clock_position.text = "${it.data.after.workTime}    ${it.data.after.address}"
            // Status "1" maps to zhengchang, "2" to chidao and "4" to zaotui. Any other status
            // colors the dot only when arrange is "1"; otherwise the dot keeps whatever color it
            // had.
            if (it.data.after.status == "1") {
                stv_today_pm_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zhengchang))
                    .into(stv_today_pm_color)
            } else if (it.data.after.status == "2") {
                stv_today_pm_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.chidao))
                    .into(stv_today_pm_color)
            } else if (it.data.after.status == "4") {
                stv_today_pm_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zaotui))
                    .into(stv_today_pm_color)
            } else {
                if (it.data.after.arrange == "1") {
                    stv_today_pm_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.fanweiwai))
                        .into(stv_today_pm_color)
                }
            }
        }
        //上班
        if (it.data.morn == null) {
            // Same handling as the evening branch, applied to the morning views.
            am_today_clock_position.text = "上班未打卡"
            stv_today_am_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.weidaka))
                .into(stv_today_am_color)
        } else {
            am_today_clock_position.text = "${it.data.morn.workTime}    ${it.data.morn.address}"
            if (it.data.morn.status == "1") {
                stv_today_am_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zhengchang))
                    .into(stv_today_am_color)
            } else if (it.data.morn.status == "2") {
                stv_today_am_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.chidao))
                    .into(stv_today_am_color)
            } else if (it.data.morn.status == "4") {
                stv_today_am_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zaotui))
                    .into(stv_today_am_color)
            } else {
                if (it.data.morn.arrange == "1") {
                    stv_today_am_color.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.fanweiwai))
                        .into(stv_today_am_color)
                }
            }
        }
    }

    /**
     * Applies the same status-to-color mapping as todayClockDetail, but to the history views for a
     * day picked on the calendar.
     */
    private fun historyClockDetail(it: BaseResultEntity<CurrentClockEntity>) {
        //下班
        if (it.data.after == null) {
            stv_pm_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.weidaka))
                .into(stv_pm_history_circle)
            pm_history_clock_position.text = "下班未打卡"
        } else {
            pm_history_clock_position.text = "${it.data.after.workTime}    ${it.data.after.address}"
            if (it.data.after.status == "1") {
                stv_pm_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zhengchang))
                    .into(stv_pm_history_circle)
            } else if (it.data.after.status == "2") {
                stv_pm_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.chidao))
                    .into(stv_pm_history_circle)
            } else if (it.data.after.status == "4") {
                stv_pm_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zaotui))
                    .into(stv_pm_history_circle)
            } else {
                if (it.data.after.arrange == "1") {
                    stv_pm_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.fanweiwai))
                        .into(stv_pm_history_circle)
                }
            }
        }
        //上班
        if (it.data.morn == null) {
            am_history_clock_position.text = "上班未打卡"
            stv_am_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.weidaka))
                .into(stv_am_history_circle)
        } else {
            am_history_clock_position.text = "${it.data.morn.workTime}    ${it.data.morn.address}"
            if (it.data.morn.status == "1") {
                stv_am_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zhengchang))
                    .into(stv_am_history_circle)
            } else if (it.data.morn.status == "2") {
                stv_am_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.chidao))
                    .into(stv_am_history_circle)
            } else if (it.data.morn.status == "4") {
                stv_am_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.zaotui))
                    .into(stv_am_history_circle)
            } else {
                if (it.data.morn.arrange == "1") {
                    stv_am_history_circle.shapeBuilder!!.setShapeSolidColor(resources.getColor(R.color.fanweiwai))
                        .into(stv_am_history_circle)
                }
            }
        }
        // The history block is hidden only when both records are null; a single record is enough
        // to show it.
        if (it.data.morn == null && it.data.after == null) {
            history_ll.visibility = View.GONE
            tv_history_date.visibility = View.GONE
        } else {
            history_ll.visibility = View.VISIBLE
            tv_history_date.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化数据
     *
     * month 为年月yyyy-MM格式的日期
     */
    private fun initData(month: String, singleYear: Int, singleMonth: Int) {
        // The five lists live on App and are cleared as soon as the request starts, so they hold
        // no days until the answer arrives.
        App.outsideRangeList.clear()
        App.haveClockList.clear()
        App.lateList.clear()
        App.earlyReturnList.clear()
        App.noClockList.clear()
        // month here is the yyyy-MM string. It is compared with the label inside the callback,
        // before the Int named month shadows it.
        viewModel.lookMonthClockRecord(month, userId) {
            // An answer for a month the calendar has since slid away from is dropped, so a quick
            // slide cannot add another month's days to the lists of the month shown.
            if (month != tv_year_month.text.toString()) return@lookMonthClockRecord
            // c0 fills outsideRangeList, c1 haveClockList, c2 lateList, c3 earlyReturnList and c4
            // noClockList. Each entry becomes a day number through toInt, which accepts leading
            // zeros, so "07" ends as 7. A non-numeric entry throws NumberFormatException.
            for (s in it.data.c0) {
                if (s.startsWith("0")) {
                    App.outsideRangeList.add(s.replaceFirst("^0*", "").toInt())
                } else {
                    App.outsideRangeList.add(s.toInt())
                }
            }
            for (s in it.data.c1) {
                if (s.startsWith("0")) {
                    App.haveClockList.add(s.replaceFirst("^0*", "").toInt())
                } else {
                    App.haveClockList.add(s.toInt())
                }
            }
            for (s in it.data.c2) {
                if (s.startsWith("0")) {
                    App.lateList.add(s.replaceFirst("^0*", "").toInt())
                } else {
                    App.lateList.add(s.toInt())
                }
            }
            for (s in it.data.c3) {
                if (s.startsWith("0")) {
                    App.earlyReturnList.add(s.replaceFirst("^0*", "").toInt())
                } else {
                    App.earlyReturnList.add(s.toInt())
                }
            }
            for (s in it.data.c4) {
                if (s.startsWith("0")) {
                    App.noClockList.add(s.replaceFirst("^0*", "").toInt())
                } else {
                    App.noClockList.add(s.toInt())
                }
            }
            // From here on, month is this Int and no longer the String parameter.
            val year = singleYear
            val month = singleMonth

            // Entries are keyed by the toString of a Calendar built for the day. Each loop builds
            // two equal Calendars per day, one for the key and one for the value.
            val map: MutableMap<String, Calendar> =
                HashMap()
            //正常
            run {
                for (day in App.haveClockList) {
                    map[getSchemeCalendar(
                        year,
                        month,
                        day,
                        resources.getColor(R.color.zhengchang),
                        "已打"
                    ).toString()] =
                        getSchemeCalendar(
                            year,
                            month,
                            day,
                            resources.getColor(R.color.zhengchang),
                            "已打"
                        )
                }
            }
            run {
                for (day in App.lateList) {
                    map[getSchemeCalendar(
                        year,
                        month,
                        day,
                        resources.getColor(R.color.chidao),
                        "迟到"
                    ).toString()] =
                        getSchemeCalendar(
                            year,
                            month,
                            day,
                            resources.getColor(R.color.chidao),
                            "迟到"
                        )
                }
            }
            run {
                for (day in App.outsideRangeList) {
                    map[getSchemeCalendar(
                        year,
                        month,
                        day,
                        resources.getColor(R.color.fanweiwai),
                        "范围外"
                    ).toString()] =
                        getSchemeCalendar(
                            year,
                            month,
                            day,
                            resources.getColor(R.color.fanweiwai),
                            "范围外"
                        )
                }
            }
            run {
                for (day in App.earlyReturnList) {
                    map[getSchemeCalendar(
                        year,
                        month,
                        day,
                        resources.getColor(R.color.zaotui),
                        "早退"
                    ).toString()] =
                        getSchemeCalendar(
                            year,
                            month,
                            day,
                            resources.getColor(R.color.zaotui),
                            "早退"
                        )
                }
            }
            run {
                for (day in App.noClockList) {
                    map[getSchemeCalendar(
                        year,
                        month,
                        day,
                        resources.getColor(R.color.weidaka),
                        "未打"
                    ).toString()] =
                        getSchemeCalendar(
                            year,
                            month,
                            day,
                            resources.getColor(R.color.weidaka),
                            "未打"
                        )
                }
            }
            // Passes the finished map to the calendar in a single call, after all five lists have
            // been read.
            calendar_view.setSchemeDate(map)
        }

    }

    /**
     * 获取日历上点的点
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        color: Int,
        text: String
    ): Calendar {
        // Builds a day carrying a scheme color and scheme text, and also adds an empty Scheme to
        // its scheme list.
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        calendar.addScheme(Calendar.Scheme())
        return calendar
    }


    /**
     * Returning false intercepts no day, so every day stays selectable.
     */
    override fun onCalendarIntercept(calendar: Calendar): Boolean {
        return false
    }

    override fun onCalendarInterceptClick(
        calendar: Calendar,
        isClick: Boolean
    ) {
    }

    /**
     * A null calendar is ignored. Month and day are padded independently: month 3 and day 7 give
     * "-03-07", while month 12 and day 25 stay "-12-25".
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        if (calendar != null) {
            var day = ""
            if (calendar.month < 10) {
                day = if (calendar.day < 10) {
                    "${calendar.year}-0${calendar.month}-0${calendar.day}"
                } else {
                    "${calendar.year}-0${calendar.month}-${calendar.day}"
                }
            } else {
                day = if (calendar.day < 10) {
                    "${calendar.year}-${calendar.month}-0${calendar.day}"
                } else {
                    "${calendar.year}-${calendar.month}-${calendar.day}"
                }
            }
            // The date label changes even when the detail request below is skipped.
            tv_history_date.text = day
            // The first select after a month change only clears the flag. The history views then
            // keep the previous day's data until another day is picked.
            if (!isSlideMonth) {
                // The answer goes to historyClockDetail without a loading indicator.
                viewModel.lookClockDetail(userId, day) {
                    historyClockDetail(it)
                }
            } else {
                isSlideMonth = false
            }
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar) {
    }

    override fun onYearChange(year: Int) {}

    /**
     * The flag is set before the reload, so the select callback that follows the month change does
     * not fetch day details.
     */
    override fun onMonthChange(year: Int, month: Int) {
        isSlideMonth = true
        loge("year month ")
        // Uses the same padding as onCreate, so the label matches the string that initData
        // compares in its stale check.
        if (month < 10) {
            tv_year_month.text = "$year-0$month"
        } else {
            tv_year_month.text = "$year-$month"
        }
        initData(
            tv_year_month.text.toString(),
            year,
            month
        )
    }
}
