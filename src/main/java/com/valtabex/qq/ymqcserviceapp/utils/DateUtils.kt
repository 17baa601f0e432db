/*
 * Parses date strings with fixed SimpleDateFormat patterns, compares or shifts them, and formats
 * millisecond durations and timestamps as text. Every function builds its own formatter and
 * Calendar, so no state is shared between calls. In the comparison, month-day and day-shifting
 * helpers, a ParseException becomes false or an empty string. The year-shifting and normalising
 * helpers do not catch parse errors.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

//判断传入的时长是否大于一天
fun judgeThanOneDay(time: Long): Boolean {
    // Integer division truncates to whole days, so this needs at least two full days: 1.5 days
    // gives 1, and 1 > 1 is false.
    return time / (1000 * 3600 * 24) > 1
}

//将传入的时长转换为天数或小时数
fun timeStampToTime(time: Long): String =
    if (time / (1000 * 3600 * 24) > 1) "${time / (1000 * 3600 * 24)}天" else "${time.toInt() / (1000 * 3600)}小时"


fun monthAndDayTime(dateStr:String?):String{
    var formatter1 = java.text.SimpleDateFormat("yyyy-MM-dd");
    try {
        val date: Date = formatter1.parse(dateStr)
        val c1 = Calendar.getInstance()
        c1.time = date
        var day = c1.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from 0, so one is added. Neither part is zero-padded, so an input
        // ending in -03-05 gives 3月5日.
        var month = c1.get(Calendar.MONTH) + 1
        return "$month"+"月"+"$day"+"日"
    } catch (e: ParseException) {
        e.printStackTrace()
        // An unparsable string yields an empty string rather than an exception.
        return ""
    }
}

fun getTimeCompareSize(startTime : String?, endTime : String?): Boolean {
    var myFormatter =  java.text.SimpleDateFormat("yyyy-MM-dd");
    var flag:Boolean
    try {
        var date1 : Date = myFormatter.parse(startTime)
        var date2 : Date = myFormatter.parse(endTime)
        // The three tests reduce to date2 being strictly later than date1 at whole-day precision.
        // The same day on both sides gives false, and an end one day after the start gives true.
        flag = date2.getTime() >= date1.getTime() && date2.getTime() != date1.getTime() && date2.getTime() > date1.getTime()
    } catch (e1 : ParseException) {
        e1.printStackTrace()
        flag = false
    }
    return flag
}

/**
 * 判断endTime是否晚于fixedTime（HH:mm）
 */
fun judgeMoreThanTwentyOne(fixedTime: String?, endTime: String?): Boolean {
    var myFormatter =  java.text.SimpleDateFormat("HH:mm")
    val flag:Boolean
    try {
        val date1 = myFormatter.parse(fixedTime)
        val date2 = myFormatter.parse(endTime)
        // Parsing only HH:mm puts both values on the same base day, so only the clock time
        // decides. "21:00" against "21:00" gives false, and "21:01" gives true.
        flag = date2.getTime() >= date1.getTime() && date2.getTime() != date1.getTime() && date2.getTime() > date1.getTime()
    } catch (e1 : ParseException) {
        e1.printStackTrace()
        return false
    }
    return flag
}

fun getPastDate(time: String?, mDay: Int):String {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val calendar = Calendar.getInstance()
    //解析传入的日期
    var date: Date? = null
    try {
        date = sdf.parse(time)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
    // The default lenient Calendar lets the day field drop below 1 and roll into earlier months.
    // Day 3 minus 5 becomes day -2, which is the 29th when the previous month has 31 days.
    calendar.time = date
    //减去mDay天
    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - mDay)
    //日期格式化
    return sdf.format(calendar.time)
}

fun getFetureDate(time: String?, mDay: Int):String {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val calendar = Calendar.getInstance()
    //解析传入的日期
    var date: Date? = null
    try {
        date = sdf.parse(time)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }

    // Adding mDay - 1 counts the input day as the first day. From the 1st, mDay 7 gives the 7th,
    // and mDay 0 gives the day before the input.
    calendar.time = date
    //加上mDay-1天
    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1 + mDay)
    //日期格式化
    return sdf.format(calendar.time)
}

fun judgeSelectMoreThanCurrent(fixedTime: String?, endTime: String?):Boolean{
    var myFormatter =  java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
    var flag:Boolean
    try {
        var date1 : Date = myFormatter.parse(fixedTime)
        var date2 : Date = myFormatter.parse(endTime)
        // This is the same strictly-later test at minute precision. Equal minutes give false.
        flag = date2.getTime() >= date1.getTime() && date2.getTime() != date1.getTime() && date2.getTime() > date1.getTime()
    } catch (e1 : ParseException) {
        e1.printStackTrace()
        flag = false
    }
    return flag
}

fun differentDaysByMillisecond(
    startDate: Date?, endDate: Date?
): Int {
    val cal = Calendar.getInstance()

    //设置开始时间 并且获取毫秒值
    cal.time = startDate
    val time1 = cal.timeInMillis

    //设置结束时间 并且获取毫秒值
    cal.time = endDate
    val time2 = cal.timeInMillis


    // The millisecond gap is truncated toward zero, so time of day matters. Start 23:00 and end
    // 01:00 the next day is a 2-hour gap and gives 0.
    val betweenDays = (time2 - time1) / (1000 * 3600 * 24)
    // Adding one makes the count inclusive: the same instant gives 1, and exactly 24 hours later
    // gives 2. A value outside Int range makes parseInt throw NumberFormatException.
    return Integer.parseInt(betweenDays.toString()) + 1
}

//时间转化成指定年份之后
fun getCurrentYearFutureYear(currentDate:String,futureYear:Int):String{
        //注意：SimpleDateFormat构造函数的样式与strDate的样式必须相符
        val simpleDateFormat =  SimpleDateFormat("yyyy-MM-dd")
        val calendar =Calendar.getInstance()
        //使用给定的 Date 设置此 Calendar 的时间
        calendar.setTime(simpleDateFormat.parse(currentDate))
        //在date这个日期的基础上增加futureYear年
        calendar.add(Calendar.YEAR, futureYear)
        // Calendar.add clamps the day when the target month is shorter, so 02-29 plus one year
        // gives 02-28. A ParseException from the parse above propagates to the caller.
        val newDate = simpleDateFormat.format(calendar.getTime())
        return newDate
}

/**
 * Parsing and reformatting normalises the text. An input like yyyy-3-5 comes back as yyyy-03-05,
 * text after the date is ignored, and a ParseException propagates.
 */
fun getDateOne(date: String?): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    val date = simpleDateFormat.parse(date)
    val newDate = simpleDateFormat.format(date)
    return newDate
}

/**
 * This normalises at minute precision. Seconds after HH:mm in the input are ignored and dropped
 * from the result.
 */
fun getDateTwo(date: String?): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val date = simpleDateFormat.parse(date)
    val newDate = simpleDateFormat.format(date)
    return newDate
}

/**
 * On the JVM the receiver becomes a plain String parameter, so without its own JVM name this would
 * clash with getDateOne(String) above.
 */
@JvmName("dateOneOf")
fun String?.getDateOne() = getDateOne(this)

@JvmName("dateTwoOf")
fun String?.getDateTwo() = getDateTwo(this)

/**
 * This truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and out-of-range values
 * clamp to the Int bounds.
 */
fun doubleToInt(d: Double): Int {
    return d.toInt()
}

fun timeStamp2Date(time: Long, format: String?): String {
    // A null or empty pattern falls back to minute precision. The epoch milliseconds are formatted
    // in the default time zone.
    val format = if (format == null || format.isEmpty()) "yyyy-MM-dd HH:mm" else format
    return SimpleDateFormat(format).format(  Date(time))
}
