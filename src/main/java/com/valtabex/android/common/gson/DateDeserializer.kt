/*
 * Turns a JSON date into a Date: text that parses as a whole number is taken as milliseconds,
 * other text is tried against two patterns in turn, and anything else fails with
 * JsonParseException.
 */
package com.valtabex.android.common.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 服务器日期：毫秒时间戳，或"yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd"字符串
 */
class DateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        val text = json.asString
        // Example: "86400000" or the JSON number 86400000 gives Date(86400000).
        text.toLongOrNull()?.let { return Date(it) }
        // A new SimpleDateFormat per attempt shares no state between threads; a date-only string
        // fails the full pattern and parses with the second, with the time at midnight.
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.CHINA).parse(text)!!
            } catch (e: ParseException) {
            }
        }
        throw JsonParseException("Unparseable date: $text")
    }
}
