/*
 * Lets a window draw behind a black status bar of chosen opacity, switches its icons dark, and
 * moves a top view's content below the bar. setHeightAndPadding adds the bar's height to a view
 * once per call, so calling it twice offsets twice.
 */
package com.valtabex.android.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils

/**
 * 沉浸式状态栏
 */
object SystemBarHelper {

    /**
     * 内容延伸到状态栏下，状态栏透明度为alpha(0..1)的黑色
     */
    fun immersiveStatusBar(activity: Activity, alpha: Float) {
        val window = activity.window
        // statusBarColor only takes effect with the translucent flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Example: alpha 0.3 gives (0.3 * 255).toInt() = 76 as the alpha byte over black.
        window.statusBarColor = ColorUtils.setAlphaComponent(Color.BLACK, (alpha * 255).toInt())
    }

    /**
     * 给顶部的view加上状态栏的高度和上边距，使其内容不被状态栏遮住
     */
    fun setHeightAndPadding(context: Context?, view: View) {
        // A null context leaves the view untouched.
        val height = statusBarHeight(context ?: return)
        val lp = view.layoutParams
        // Only a fixed positive height grows; MATCH_PARENT and WRAP_CONTENT are negative and kept.
        // Example: height 120 with a 72px bar becomes 192, and top padding 10 becomes 82.
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /**
     * 状态栏深色字体
     */
    fun setStatusBarDarkMode(activity: Activity) {
        // The light status bar flag exists from API 23; older systems keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun statusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimension by name and gives 0 when it is
        // absent.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
