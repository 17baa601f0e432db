/*
 * Application class that publishes itself as a static instance and keeps ActivityCollector up to
 * date from the activity lifecycle: it marks the resumed activity as foreground and removes an
 * activity when it is destroyed.
 */
package com.valtabex.qq.ymqcserviceapp.chat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valtabex.android.common.ActivityCollector

class MyAppApplication : Application() {

    companion object {
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException;
         * ApiServiceClient reads it when it builds its clients.
         */
        lateinit var instance: MyAppApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else so code run later in the process can read it.
        instance = this
        //记录前台页面，供网络拦截器提示和跳转登录
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                // Pausing does not clear this, so the foreground activity may already be paused.
                ActivityCollector.currentActivity = activity
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Removing the activity also moves currentActivity to the last listed activity if
                // it pointed here, so a destroyed activity is not kept as foreground.
                ActivityCollector.removeActivity(activity)
            }
        })
    }
}
