/*
 * Draws each day cell of a month calendar: a circle for a selected or marked day, the day number,
 * and an attendance label under it. The label comes from five day-of-month lists on App.INSTANCE,
 * checked in a fixed order so a cell shows at most one. The radius set in onPreviewHook is shared
 * by both circle-drawing methods, and the text paints are built in the constructor with dp sizes
 * turned into pixels.
 */
package com.valtabex.qq.ymqcserviceapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valtabex.qq.ymqcserviceapp.ui.App;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class ClockMonthView extends MonthView {
    /**
     * One label paint per attendance status, each 10dp, centred and anti-aliased; only the colour
     * tells the statuses apart.
     */
    protected Paint mCurMonthLunarLaterTextPaint = new Paint();
    protected Paint mCurMonthLunarOutsideRangeTextPaint = new Paint();
    protected Paint mCurMonthLunarEarlyTextPaint = new Paint();
    protected Paint mCurMonthLunarClockTextPaint = new Paint();
    protected Paint mCurMonthLunarHaveClockTextPaint = new Paint();

    /**
     * 选中标记Paint
     */
    protected Paint mSchemeSelectTextPaint;


    /**
     * Circle radius in pixels, written by onPreviewHook and read by both circle-drawing methods;
     * it stays 0 until that hook runs.
     */
    private int mRadius;

    /**
     * @param context 上下文
     */
    public ClockMonthView(Context context) {
        super(context);

        // Paint.Align.CENTER is needed on every text paint because each drawText call here passes
        // the cell's horizontal centre as x.
        mSchemeSelectTextPaint = new Paint();
        mSchemeSelectTextPaint.setAntiAlias(true);
        mSchemeSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeSelectTextPaint.setColor(Color.WHITE);
        mSchemeSelectTextPaint.setTextSize(dipToPx(context, 14));
        // The day-number and today paints used beside these labels, such as mCurDayTextPaint, are
        // inherited from MonthView and not set here.
        mCurMonthLunarHaveClockTextPaint.setAntiAlias(true);
        mCurMonthLunarHaveClockTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthLunarHaveClockTextPaint.setColor(0xFF3699FF);
        mCurMonthLunarHaveClockTextPaint.setTextSize(dipToPx(context, 10));

        mCurMonthLunarLaterTextPaint.setAntiAlias(true);
        mCurMonthLunarLaterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthLunarLaterTextPaint.setColor(0xFFFF4C22);
        mCurMonthLunarLaterTextPaint.setTextSize(dipToPx(context, 10));

        mCurMonthLunarOutsideRangeTextPaint.setAntiAlias(true);
        mCurMonthLunarOutsideRangeTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthLunarOutsideRangeTextPaint.setColor(0xFF21CEB3);
        mCurMonthLunarOutsideRangeTextPaint.setTextSize(dipToPx(context, 10));

        mCurMonthLunarEarlyTextPaint.setAntiAlias(true);
        mCurMonthLunarEarlyTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthLunarEarlyTextPaint.setColor(0xFFFFB534);
        mCurMonthLunarEarlyTextPaint.setTextSize(dipToPx(context, 10));
        mCurMonthLunarClockTextPaint.setAntiAlias(true);
        mCurMonthLunarClockTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthLunarClockTextPaint.setColor(0xFF757575);
        mCurMonthLunarClockTextPaint.setTextSize(dipToPx(context, 10));

    }

    @Override
    protected void onPreviewHook() {
        // Integer division truncates at each step: a 100x80 cell gives 80/8 = 10, times 2 = 20 px,
        // a circle 40 px across, half the shorter side; any side under 8 px yields 0.
        mRadius = Math.min(mItemWidth, mItemHeight) / 8 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // x and y arrive as the cell origin; the centre moves to half the width and 7/20 of the
        // height, so an 80 px cell puts it 80/20*7 = 28 px down.
        x += mItemWidth / 2;
        y += mItemHeight / 20 * 7;
        canvas.drawCircle(x, y, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Same centre and radius as onDrawSelected, so a marked day's circle sits exactly where
        // the selection circle would.
        canvas.drawCircle(x + (mItemWidth / 2), y + mItemHeight / 20 * 7, mRadius, mSchemePaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // From here x is the cell centre, which the centre-aligned paints need.
        x += mItemWidth / 2;
        // the day number sits above the cell position, the status label below it
        int textY = y - mItemHeight / 6;
        // Records are matched on the day of month, so only the cells of the month shown can match;
        // the other months' cells take day 0, which no list holds.
        int day = calendar.isCurrentMonth() ? calendar.getDay() : 0;

        // The three branches differ only in paints: the number uses mSelectTextPaint when
        // selected, mSchemeTextPaint when marked, mCurMonthTextPaint otherwise, and
        // mOtherMonthTextPaint outside the month except when selected; today always uses
        // mCurDayTextPaint.
        if (isSelected) {
            // For an 80 px cell the number's baseline is mTextBaseLine + y - 13 and each label's
            // is mTextBaseLine + y + 16, which puts the label under the number.
            canvas.drawText(String.valueOf(calendar.getDay()), x, mTextBaseLine + textY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mSelectTextPaint);
            // The first list that matches decides the label, in the order: clocked, not clocked,
            // late, early leave, out of range.
            if (App.INSTANCE.getHaveClockList().contains(day)) {
                canvas.drawText("已打", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarHaveClockTextPaint);
            } else if (App.INSTANCE.getNoClockList().contains(day)) {
                canvas.drawText("未打卡", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarClockTextPaint);
            } else if (App.INSTANCE.getLateList().contains(day)) {
                canvas.drawText("迟到", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarLaterTextPaint);
            } else if (App.INSTANCE.getEarlyReturnList().contains(day)) {
                canvas.drawText("早退", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarEarlyTextPaint);
            } else if (App.INSTANCE.getOutsideRangeList().contains(day)) {
                canvas.drawText("范围外", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarOutsideRangeTextPaint);
            }

        } else if (hasScheme) {
            // A marked day outside the shown month still draws its number, but its day is 0, so no
            // label follows.
            canvas.drawText(String.valueOf(calendar.getDay()), x, mTextBaseLine + textY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            // Unlike the other two branches, a marked day's label keeps its status paint even on
            // today; e.g. today as day 5 in the late list draws its label with
            // mCurMonthLunarLaterTextPaint, not mCurDayLunarTextPaint.
            if (App.INSTANCE.getHaveClockList().contains(day)) {
                canvas.drawText("已打", x, mTextBaseLine + y + mItemHeight / 5,
                        mCurMonthLunarHaveClockTextPaint);
            } else if (App.INSTANCE.getNoClockList().contains(day)) {
                canvas.drawText("未打卡", x, mTextBaseLine + y + mItemHeight / 5,
                        mCurMonthLunarClockTextPaint);
            } else if (App.INSTANCE.getLateList().contains(day)) {
                canvas.drawText("迟到", x, mTextBaseLine + y + mItemHeight / 5,
                        mCurMonthLunarLaterTextPaint);
            } else if (App.INSTANCE.getEarlyReturnList().contains(day)) {
                canvas.drawText("早退", x, mTextBaseLine + y + mItemHeight / 5,
                        mCurMonthLunarEarlyTextPaint);
            } else if (App.INSTANCE.getOutsideRangeList().contains(day)) {
                canvas.drawText("范围外", x, mTextBaseLine + y + mItemHeight / 5,
                        mCurMonthLunarOutsideRangeTextPaint);
            }

        } else {
            // Days neither selected nor marked still get a label when their day is in a list;
            // being marked only changes the number's paint here.
            canvas.drawText(String.valueOf(calendar.getDay()), x, mTextBaseLine + textY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            // A day found in several lists gets only the first match: day 5 in both the clocked
            // and late lists shows 已打 alone.
            if (App.INSTANCE.getHaveClockList().contains(day)) {
                canvas.drawText("已打", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarHaveClockTextPaint);
            } else if (App.INSTANCE.getNoClockList().contains(day)) {
                canvas.drawText("未打卡", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarClockTextPaint);
            } else if (App.INSTANCE.getLateList().contains(day)) {
                canvas.drawText("迟到", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarLaterTextPaint);
            } else if (App.INSTANCE.getEarlyReturnList().contains(day)) {
                canvas.drawText("早退", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarEarlyTextPaint);
            } else if (App.INSTANCE.getOutsideRangeList().contains(day)) {
                canvas.drawText("范围外", x, mTextBaseLine + y + mItemHeight / 5,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarOutsideRangeTextPaint);
            }

        }
    }

    /**
     * Scales dp by screen density and adds 0.5 before truncating, rounding to nearest for positive
     * values: 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
