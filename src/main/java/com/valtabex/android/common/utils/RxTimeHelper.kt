/*
 * Counts seconds down with an Rx interval; example: countdown(3) emits 3, 2, 1, 0 at 0, 1, 2 and 3
 * seconds, then completes.
 */
package com.valtabex.android.common.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object RxTimeHelper {
    /**
     * 倒计时：每秒在主线程发出剩余秒数，从seconds到0
     */
    fun countdown(seconds: Int): Observable<Int> =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds + 1L)
            .map { seconds - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
}
