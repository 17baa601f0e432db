/*
 * Stand-in for Umeng's analytics agent (a vendor service; the served SDK's classes fail the JVM's
 * verifier under Robolectric). Only the members the app calls: it counts page visits in memory
 * and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> resumes = new HashMap<>();

    public static synchronized void onResume(Context context) {
        String page = context.getClass().getName();
        Integer count = resumes.get(page);
        resumes.put(page, count == null ? 1 : count + 1);
    }

    public static void onPause(Context context) {
    }
}
