/*
 * Stores and reads values in one private preferences file, picking the typed accessor from the
 * runtime type of the value when writing and of the default when reading.
 */
package com.valtabex.android.common.utils

import android.content.Context

/**
 * SharedPreferences读写，按值（或默认值）的类型存取
 */
object SPUtils {
    private const val FILE_NAME = "share_data"

    fun put(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        // Other types, such as Double, are stored as their toString text and can only be read back
        // as a String.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates memory at once and disk in the background, so an immediate get already
        // sees the value.
        editor.apply()
    }

    operator fun get(context: Context, key: String, default: Any?): Any? {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // The default decides the read type: a default of 0 reads an Int, so a key stored as Long
        // or String throws ClassCastException; a null or other default reads a String or null.
        return when (default) {
            is String -> sp.getString(key, default)
            is Int -> sp.getInt(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            is Long -> sp.getLong(key, default)
            else -> sp.getString(key, null)
        }
    }
}
