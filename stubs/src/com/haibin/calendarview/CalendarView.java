/*
 * Stand-in for CalendarView (com.haibin.calendarview, not served on Maven Central): a week bar
 * over one month's days, drawn by the MonthView subclass the layout names in its month_view
 * attribute (a class name). Today is selected at first; a tap on a day of the month selects it
 * (unless the intercept listener blocks it); moving to another month tells the month (and year)
 * listeners, then selects that month's first day (today in today's month) as a selection not
 * made by a click. Only the members the app calls.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range, so it never calls onCalendarOutOfRange. The library calls
         * it for a tapped day outside the range set on the view.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    /** the month shown, its first day */
    private final java.util.Calendar shown = java.util.Calendar.getInstance();
    /**
     * One month view is redrawn in place here, so only scrollToPre and scrollToNext change the
     * month. The library pages month views in a ViewPager, where a swipe also changes the month.
     */
    private final MonthView monthView;
    private Calendar[] days;
    private Map<String, Calendar> schemes = new HashMap<>();
    Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarInterceptListener interceptListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView t = new TextView(context);
            t.setText(d);
            t.setGravity(Gravity.CENTER);
            week.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        monthView = createMonthView(context, attrs);
        monthView.calendarView = this;
        addView(monthView);
        shown.set(java.util.Calendar.DAY_OF_MONTH, 1);
        selected = day(today, true);
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"month_view".equals(attrs.getAttributeName(i))) continue;
            try {
                return (MonthView) Class.forName(attrs.getAttributeValue(i)).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("month_view " + attrs.getAttributeValue(i), e);
            }
        }
        return new MonthView(context) {
            @Override
            protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
                return true;
            }

            @Override
            protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSchemePaint);
            }

            @Override
            protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                        isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        };
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    /** today's year */
    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    /** today's month, 1-based */
    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public void scrollToPre() {
        moveMonth(-1);
    }

    public void scrollToNext() {
        moveMonth(1);
    }

    /** marks the days whose yyyyMMdd key (Calendar.toString()) the map holds */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates != null ? schemeDates : new HashMap<>();
        monthView.invalidate();
    }

    private void moveMonth(int by) {
        int year = shown.get(java.util.Calendar.YEAR);
        shown.add(java.util.Calendar.MONTH, by);
        days = null;
        boolean todaysMonth = shown.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && shown.get(java.util.Calendar.MONTH) == today.get(java.util.Calendar.MONTH);
        selected = day(todaysMonth ? today : shown, true);
        monthView.invalidate();
        if (year != shown.get(java.util.Calendar.YEAR) && yearListener != null) yearListener.onYearChange(shown.get(java.util.Calendar.YEAR));
        if (monthListener != null) monthListener.onMonthChange(shown.get(java.util.Calendar.YEAR), shown.get(java.util.Calendar.MONTH) + 1);
        if (selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    /** the 42 days shown: the weeks (from Sunday) holding the shown month */
    Calendar[] monthDays() {
        if (days == null) {
            days = new Calendar[42];
            java.util.Calendar c = (java.util.Calendar) shown.clone();
            c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
            for (int i = 0; i < 42; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1))
                days[i] = day(c, c.get(java.util.Calendar.MONTH) == shown.get(java.util.Calendar.MONTH));
        }
        return days;
    }

    Calendar scheme(Calendar day) {
        return schemes.get(day.toString());
    }

    void click(Calendar day) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        selected = day;
        monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(day, true);
    }

    private Calendar day(java.util.Calendar c, boolean inShownMonth) {
        Calendar d = new Calendar();
        d.setYear(c.get(java.util.Calendar.YEAR));
        d.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        d.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        d.setCurrentMonth(inShownMonth);
        d.setCurrentDay(c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && c.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
        return d;
    }
}
