package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * When run, clears the spinner of the given layout, so it can be posted to run later.
 */
class StopRefreshRunnable(
    private val layout: SwipeRefreshLayout
) : Runnable {
    override fun run() {
        layout.isRefreshing = false
    }
}
