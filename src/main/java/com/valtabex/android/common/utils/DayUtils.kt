/*
 * Returns a new date-only formatter on each call, so callers never share one.
 */
package com.valtabex.android.common.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DayUtils {
    fun getDateFormat(): DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
}
