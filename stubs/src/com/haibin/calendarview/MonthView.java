/*
 * Stand-in for CalendarView's MonthView (com.haibin.calendarview, not served on Maven Central):
 * draws the 6 x 7 day cells of the month its CalendarView shows through the hooks a subclass
 * writes, and turns a tap on a day of that month into a selection. Only the members the app's
 * month view uses.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /**
     * These colours and sizes are fixed values in this stub. The library sets these paints from
     * CalendarView's layout attributes.
     */
    protected Paint mCurMonthTextPaint = textPaint(0xFF111111);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected Paint mCurDayTextPaint = textPaint(0xFFFF4C22);
    protected Paint mCurDayLunarTextPaint = textPaint(0xFFFF4C22);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mSchemeTextPaint = textPaint(0xFF111111);
    protected Paint mSelectedPaint = fillPaint(0xFF3699FF);
    protected Paint mSchemePaint = fillPaint(0x553699FF);
    CalendarView calendarView;

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * density);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint, mSchemeTextPaint}) p.setTextSize(14 * density);
        mCurDayLunarTextPaint.setTextSize(10 * density);
    }

    protected void onPreviewHook() {
    }

    /** draws the selection behind a day; true lets the day's scheme be drawn as well */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) return;
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
        onPreviewHook();
        Calendar[] days = calendarView.monthDays();
        for (int i = 0; i < days.length; i++) {
            Calendar day = days[i];
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            Calendar marked = calendarView.scheme(day);
            boolean hasScheme = marked != null;
            boolean isSelected = day.toString().equals(String.valueOf(calendarView.selected));
            if (hasScheme) {
                day.setScheme(marked.getScheme());
                day.setSchemeColor(marked.getSchemeColor());
                boolean drawScheme = !isSelected || onDrawSelected(canvas, day, x, y, true);
                if (drawScheme) {
                    if (marked.getSchemeColor() != 0) mSchemePaint.setColor(marked.getSchemeColor());
                    onDrawScheme(canvas, day, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, day, x, y, false);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP || calendarView == null || mItemWidth == 0) return false;
        int col = Math.min(6, (int) (event.getX() / mItemWidth));
        int row = Math.min(5, (int) (event.getY() / mItemHeight));
        Calendar day = calendarView.monthDays()[row * 7 + col];
        // In this stub a tap on a day outside the shown month does nothing. In the library's
        // default mode, such a tap moves to that day's month and selects the day.
        if (day.isCurrentMonth()) calendarView.click(day);
        return true;
    }

    private static Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        return p;
    }

    private static Paint fillPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        return p;
    }
}
