/*
 * Writes one debug log line for every lifecycle event of the owner it observes, without saying
 * which event it was.
 */
package com.valtabex.android.common

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 记录页面的前后台切换
 */
class AppLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onStateChanged() {
        Log.d("AppLifecycleObserver", "lifecycle event")
    }
}
