/*
 * Turns off the given swipe-to-refresh layout's spinner whenever it is run.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class StopRefreshRunnable(
    private val layout: SwipeRefreshLayout
) : Runnable {
    override fun run() {
        layout.isRefreshing = false
    }
}
