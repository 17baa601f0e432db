/*
 * Registers a global layout listener that sets the view's height to the visible window height each
 * time that height changes.
 */
package com.valtabex.android.common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * 软键盘或底部导航栏遮住内容时，把内容的高度缩到可见区域
 */
object AndroidBottomSoftBar {

    fun assistActivity(content: View, activity: Activity?) {
        // Captured by the listener across layouts; the listener also runs after the layout that
        // requestLayout triggers, and this comparison keeps it from requesting again.
        var usableHeightPrevious = 0
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            content.getWindowVisibleDisplayFrame(r)
            // Example: visible bottom 1800 and decor top 0 give 1800; a null activity counts the
            // top as 0.
            val usableHeight = r.bottom - (activity?.window?.decorView?.top ?: 0)
            if (usableHeight > 0 && usableHeight != usableHeightPrevious) {
                content.layoutParams?.let {
                    it.height = usableHeight
                    content.requestLayout()
                }
                usableHeightPrevious = usableHeight
            }
        }
    }
}
