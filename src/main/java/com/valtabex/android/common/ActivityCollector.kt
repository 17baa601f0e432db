/*
 * Tracks live activities in insertion order without duplicates, plus a foreground one that
 * MyAppApplication sets on each resume; removing the foreground activity falls back to the last
 * one still listed.
 */
package com.valtabex.android.common

import android.app.Activity

/**
 * 管理存活的Activity，并记录前台的那一个
 */
object ActivityCollector {
    private val activities = mutableListOf<Activity>()

    //前台Activity，由Application的生命周期回调更新
    @JvmField
    var currentActivity: Activity? = null

    /**
     * Throws NoSuchElementException when nothing is foreground and the list is empty.
     */
    fun getCurrentActivity(): Activity = currentActivity ?: activities.last()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
        if (currentActivity === activity) currentActivity = activities.lastOrNull()
    }

    fun finishAll() {
        activities.filter { !it.isFinishing }.forEach { it.finish() }
        activities.clear()
    }
}
