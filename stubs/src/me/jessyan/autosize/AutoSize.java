/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize, not served on Maven Central). Only the
 * members the app calls.
 */
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeCompat.autoConvertDensity(activity.getResources(), AutoSizeCompat.DESIGN_WIDTH_DP, true);
    }
}
