/*
 * Stand-in for Android-PickerView 4.x's TimePickerView (com.bigkoo.pickerview, not served on Maven
 * Central): a panel at the bottom of the activity with cancel / title / confirm and one wheel
 * (NumberPicker) per chosen field, each followed by its label. Confirming hands the picked date,
 * kept within the range, and the view given to show(View) to the listener. The buttons are
 * tagged "btnCancel" / "btnSubmit", the wheels "year", "month", "day", "hour", "min", "second".
 * Only the members the app calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];
    private FrameLayout container;
    private View clickedView;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        if (options.date != null) date.setTimeInMillis(options.date.getTimeInMillis());
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
        if (container != null) showDate();
    }

    public void show() {
        show(null);
    }

    public void show(View v) {
        clickedView = v;
        if (container != null) return;
        Context context = options.context;
        ViewGroup parent = options.decorView != null ? options.decorView : activity(context).findViewById(android.R.id.content);
        container = new FrameLayout(context);
        container.setBackgroundColor(0x60000000);
        container.setOnClickListener(view -> dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(text(context, options.cancelText, options.cancelColor, 16, "btnCancel"), new LinearLayout.LayoutParams(-2, -2));
        bar.addView(text(context, options.titleText, options.titleColor, options.titleSize, null), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(text(context, options.submitText, options.submitColor, 16, "btnSubmit"), new LinearLayout.LayoutParams(-2, -2));
        bar.findViewWithTag("btnCancel").setOnClickListener(view -> dismiss());
        bar.findViewWithTag("btnSubmit").setOnClickListener(view -> submit());
        panel.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            // A platform NumberPicker stands in for the library's own wheel view. It wraps around
            // by default, so December scrolls on to January while the year stays the same. The
            // library's time wheels stop at their ends unless cycling is turned on.
            NumberPicker wheel = new NumberPicker(context);
            wheel.setTag(TAGS[i]);
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize, context.getResources().getDisplayMetrics()));
            if (i < 2) wheel.setOnValueChangedListener((p, old, now) -> updateDayRange());
            wheels[i] = wheel;
            row.addView(wheel);
            if (!options.labels[i].isEmpty()) row.addView(text(context, options.labels[i], options.textColorCenter, options.contentTextSize, null));
        }
        panel.addView(row);
        container.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        parent.addView(container, new ViewGroup.LayoutParams(-1, -1));
        showDate();
    }

    /**
     * This stub removes the panel at once, while the library slides it out with an animation
     * before removing it.
     */
    private void dismiss() {
        if (container == null) return;
        ((ViewGroup) container.getParent()).removeView(container);
        container = null;
        for (int i = 0; i < 6; i++) wheels[i] = null;
    }

    private void showDate() {
        clamp(date);
        int minYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        // Here the month and day wheels always span a whole year and a whole month, and a date
        // outside the range is pulled back only when it is shown or confirmed. The library narrows
        // those wheels at the first and last year of the range.
        int[][] ranges = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDayRange();
    }

    private void updateDayRange() {
        if (wheels[2] == null) return;
        Calendar c = picked();
        c.set(Calendar.DAY_OF_MONTH, 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** the wheels' values over the set date; fields without a wheel keep the set date's */
    private Calendar picked() {
        Calendar c = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            if (i == 2) c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (wheels[2] != null) c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    /** Keeps the day within the range; the range holds no time of day, as the hour and minute wheels run whole. */
    private void clamp(Calendar c) {
        Calendar bound = options.startDate != null && day(c) < day(options.startDate) ? options.startDate
                : options.endDate != null && day(c) > day(options.endDate) ? options.endDate : null;
        if (bound != null) c.set(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
    }

    private static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private void submit() {
        Calendar c = picked();
        clamp(c);
        date.setTimeInMillis(c.getTimeInMillis());
        View v = clickedView;
        dismiss();
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(c.getTime(), v);
    }

    private static TextView text(Context context, String s, int color, int sp, String tag) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        t.setPadding(32, 24, 32, 24);
        t.setTag(tag);
        return t;
    }

    private static Activity activity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }
}
