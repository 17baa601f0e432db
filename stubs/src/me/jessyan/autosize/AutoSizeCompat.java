/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize, not served on Maven Central): scales the
 * display density so that the design size in dp fills the screen. Only the members the app calls.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    /** design width in dp used where the app gives none */
    static final float DESIGN_WIDTH_DP = 360f;

    public static void autoConvertDensityOfGlobal(Resources resources) {
        autoConvertDensity(resources, DESIGN_WIDTH_DP, true);
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        float screen = isBaseOnWidth ? Math.min(dm.widthPixels, dm.heightPixels) : Math.max(dm.widthPixels, dm.heightPixels);
        if (screen <= 0 || sizeInDp <= 0) return;
        float density = screen / sizeInDp;
        float fontScale = dm.density == 0 ? 1f : dm.scaledDensity / dm.density;
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        dm.scaledDensity = density * fontScale;
    }
}
