/*
 * Stand-in for Android-PickerView 4.x's PickerOptions (com.bigkoo.pickerview, not served on Maven
 * Central): the settings a TimePickerBuilder collects for its TimePickerView.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** year, month, day, hours, minutes, seconds */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public ViewGroup decorView;
    public String titleText = "";
    public int titleSize = 18;
    public int titleColor = Color.BLACK;
    public String cancelText = "取消";
    public int cancelColor = 0xFF057DFF;
    public String submitText = "确定";
    public int submitColor = 0xFF057DFF;
    public int contentTextSize = 18;
    public int textColorCenter = 0xFF2A2A2A;
}
