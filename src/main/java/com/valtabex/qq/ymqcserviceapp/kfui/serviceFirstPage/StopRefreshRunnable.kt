/*
 * Clears the refreshing state of the held SwipeRefreshLayout whenever it runs, which hides the
 * layout's spinner.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class StopRefreshRunnable(val layout: SwipeRefreshLayout) : Runnable {
    override fun run() {
        layout.isRefreshing = false
    }

}
