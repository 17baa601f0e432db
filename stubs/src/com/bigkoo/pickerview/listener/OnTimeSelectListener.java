/*
 * Stand-in for Android-PickerView 4.x's OnTimeSelectListener (com.bigkoo.pickerview, not served on
 * Maven Central): gets the confirmed date and the view the picker was shown for (null if none).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
