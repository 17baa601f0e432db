/*
 * Top-level helpers shared across the app: they cover logging, the progress dialog, a key-value
 * cache through SPUtils, OkHttp request bodies, date and duration formatting, Glide image loading,
 * WeChat and Alipay payment and sharing, Baidu and AMap navigation intents, the soft keyboard, and
 * input validation. Most functions stand alone and keep no state. The EventBus default instance
 * links them to the rest of the app: aliPay and postEvent publish EventMessage objects on it, and
 * subscribers registered elsewhere receive those messages. The x_pi constant is shared by the two
 * coordinate conversions. The Baidu navigation intents convert their points with toBD09 first,
 * while the AMap intents pass coordinates through unchanged.
 */
package com.valtabex.android.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.alipay.sdk.app.PayTask
import com.amap.api.maps.model.LatLng
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.gson.DateDeserializer
import com.valtabex.android.common.pay.PayResult
import com.valtabex.android.common.pay.WxConfig
import com.valtabex.android.common.utils.DayUtils
import com.valtabex.android.common.utils.SPUtils
import com.valtabex.android.common.utils.WxUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.maning.mndialoglibrary.MProgressDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URISyntaxException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.cos
import kotlin.math.sin

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

/**
 * Logs at error level under the fixed tag "TAG", so every message from this helper shares one
 * logcat filter.
 */
fun loge(msg: String) {
    Log.e("TAG", msg)
}

/**
 * Showing the dialog needs the context; dismissing it goes through
 * MProgressDialog.dismissProgress() and does not use the receiver.
 */
fun Context.loading(show: Boolean) {
    if (show) MProgressDialog.showProgress(this) else MProgressDialog.dismissProgress()
}

fun Context.loading(show: Boolean, msg: String) {
    if (show) MProgressDialog.showProgress(this, msg) else MProgressDialog.dismissProgress()
}

/**
 * Stores the value under key through SPUtils.put; despite the parameter name, it is the value that
 * gets written, not a fallback.
 */
fun Context.localCache(key: String, defaultValue: Any) {
    SPUtils.put(this, key, defaultValue)
}

/**
 * Reads through SPUtils and casts the result to T without a check, so T must match the stored
 * type; a mismatch only throws where the result is used.
 */
fun <T> Context.getLocalCache(key: String, defaultValue: T): T = SPUtils[
        this, key, defaultValue
] as T

/**
 * Wraps one file as a form-data part named "file", using the file's own name as the filename.
 */
fun fileToMultipartBodyPart(file: File) =
    MultipartBody.Part.createFormData(
        "file", file.name,
        file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
    )

/**
 * Each element must be a non-null String path, because the cast throws ClassCastException
 * otherwise; every resulting part shares the form name "file".
 */
fun filesToMultipartBodyParts(list: List<Any?>) = list.map { File(it as String) }.map {
    MultipartBody.Part.createFormData(
        "file", it.name,
        it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
    )
}

/**
 * Serialises the object with a fresh Gson through toJson and sends it as a UTF-8 JSON body.
 */
fun toRequestBody(any: Any): RequestBody {
    return toJson(any)
        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

fun toJson(any: Any): String {
    return Gson().toJson(any)
}

fun getDate(): String {
    //获取当前日期
    val date = Date(System.currentTimeMillis())
    // SimpleDateFormat is built on each call, so these formatters use the device's default time
    // zone and locale at call time.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    return simpleDateFormat.format(date)
}

/**
 * This overload takes a date but prints only year and month, the same output as getDateToMonth.
 */
fun getDate(date: Date): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM")
    return simpleDateFormat.format(date)
}

fun getDateOfSecond(date: Date): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    return simpleDateFormat.format(date)
}

fun getDateOfMinute(date: Date): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    return simpleDateFormat.format(date)
}

fun getDateOfDay(date: Date): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    return simpleDateFormat.format(date)
}

//天时分
fun formatDayTime(date: Date): String {
    val simpleDateFormat = SimpleDateFormat("MM-dd HH:mm")
    return simpleDateFormat.format(date)
}
/**
 * Produces "yyyy-MM-dd (周X) HH:mm", or an empty string for null input.
 */
fun getFormatDate(date: Date?): String {
    if (date != null) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val c = Calendar.getInstance()
        c.time = date
        // Calendar numbers Sunday as 1, so subtracting 1 maps Sunday to 0 and Saturday to 6, which
        // matches the branches below.
        val dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1
        var w = ""
        when (dayOfWeek) {
            0 -> w = "(周日)"
            1 -> w = "(周一)"
            2 -> w = "(周二)"
            3 -> w = "(周三)"
            4 -> w = "(周四)"
            5 -> w = "(周五)"
            6 -> w = "(周六)"
        }
        val s = simpleDateFormat.format(date)
        // The formatted text has exactly one space, between date and time, so the split always
        // yields two parts, and the weekday is inserted between them.
        return s.split(' ').let {
            it[0] + " " + w + " " + it[1]
        }
    }
    return ""
}

fun getDateOfYear(date: Date): String {
    val simpleDateFormat = SimpleDateFormat("yyyy")
    return simpleDateFormat.format(date)
}

fun getDateToMonth(date: Date): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM")
    return simpleDateFormat.format(date)
}

fun getTime(): String {
    //获取当前时间
    val date = Date(System.currentTimeMillis())
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    return simpleDateFormat.format(date)
}

/**
 * 获取时间
 * 18:18:18
 */
fun getTimer(currentTime: Int): String {
    // The argument is a count of seconds, not a timestamp: 3725 becomes "01:02:05". Values of
    // 86400 or more wrap past midnight.
    val date = Date(currentTime * 1000L)
    val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
    // GMT keeps the local offset from shifting a pure duration; in any other zone, 0 seconds would
    // print the zone's offset instead of "00:00:00".
    simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
    return simpleDateFormat.format(date)
}

/**
 * 取得date的剩余秒
 */
fun getTheRemainingTime(date: String): Int {
    // The string is parsed as midnight of that day in the default zone, so the result counts down
    // to the start of the day.
    val endTime = SimpleDateFormat("yyyy-MM-dd").parse(date)
    // A past day gives a negative count; milliseconds are divided to seconds and then narrowed to
    // Int.
    return ((endTime.time - System.currentTimeMillis()) / 1000).toInt()
}

/**
 * Uses the same GMT duration formatting as getTimer but returns the three fields separately, for
 * example 3725 gives ["01", "02", "05"].
 */
fun getArrayTime(currentTime: Int): List<String> {
    val date = Date(currentTime * 1000L)
    val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
    simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
    return simpleDateFormat.format(date).split(":")
}

/**
 * 比较当前时间和目标日期
 */
fun compareTime(date: String): Int {
    val calendar = Calendar.getInstance()
    val now = Date(System.currentTimeMillis())
    calendar.time = now
    val calendarC = Calendar.getInstance()
    // The input format comes from DayUtils.getDateFormat(), so the string must follow that
    // pattern.
    val targetDate = DayUtils.getDateFormat().parse(date)
    calendarC.time = targetDate
    // Within the same year, returns the target's day-of-year minus today's: tomorrow is 1, today
    // is 0. Any date in another year returns -1.
    return if (calendarC.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) calendarC.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)
    else -1
}

fun getTimeMinute(): String {
    //获取当前时间
    val date = Date(System.currentTimeMillis())
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    return simpleDateFormat.format(date)
}

/**
 * Uses centre crop with R.mipmap.image_zanwei as both placeholder and error image; url can be
 * anything Glide.load accepts, including null.
 */
fun loadImage(url: Any?, view: ImageView) {
    val requestOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.mipmap.image_zanwei)
        .error(R.mipmap.image_zanwei)
    Glide.with(view.context).load(url)
        .apply(requestOptions)
        .into(view)
}

fun loadImage(url: Any?, defaultImage: Int, view: ImageView) {
    val requestOptions = RequestOptions()
        .centerCrop()
        .placeholder(defaultImage)
        .error(defaultImage)
    Glide.with(view.context).load(url)
        .apply(requestOptions)
        .into(view)
}

/**
 * Makes a transaction id from the type prefix and the current milliseconds, for example "webpage"
 * followed by the epoch millis.
 */
private fun buildTransaction(type: String): String {
    return type + System.currentTimeMillis()
}

/**
 * Copies the server-issued WxConfig fields one to one onto a PayReq and hands it to the WeChat
 * API. The outcome is not returned here; the SDK reports it through its own callback.
 */
fun wechatPay(iwxapi: IWXAPI, data: WxConfig) {
    val req = PayReq()
    req.appId = data.appId
    req.partnerId = data.partnerId
    req.prepayId = data.prepayId
    req.nonceStr = data.nonceStr
    req.timeStamp = data.timeStamp
    // The SDK field is packageValue, while WxConfig holds it as packageStr.
    req.packageValue = data.packageStr
    req.sign = data.sign

    iwxapi.sendReq(req)
}

/**
 * Runs the blocking PayTask.payV2 on the io scheduler and delivers a Boolean on the main thread.
 * The result is broadcast as ALI_PAY_SUCCESS or ALI_PAY_ERROR on the default EventBus. The
 * returned Disposable lets the caller stop delivery, for example when the activity is destroyed.
 */
fun Activity.aliPay(it: String): Disposable {
    return Observable.create(ObservableOnSubscribe<Boolean> { e ->
        val payResult = PayTask(this).payV2(it, true)

        val result = PayResult(payResult)
        val result1 = result.result
        val resultStatus = result.resultStatus
        // 判断resultStatus 为9000则代表支付成功
        loge("支付宝支付: $result1, $resultStatus")
        // Only resultStatus "9000" counts as success; every other status, including user
        // cancellation, posts ALI_PAY_ERROR.
        if (TextUtils.equals(resultStatus, "9000"))
            e.onNext(true) else e.onNext(false)
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ isPaySuccess ->
            if (isPaySuccess) EventBus.getDefault()
                .post(EventMessage(EventMessage.EventState.ALI_PAY_SUCCESS, "")) else EventBus.getDefault()
                .post(EventMessage(EventMessage.EventState.ALI_PAY_ERROR, ""))
        }) { }
}

/**
 * 调用拨号功能
 *
 * @param phone 电话号码
 */
fun Context.callPhone(phone: String) {
    // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
    // permission is needed.
    val intent = Intent(Intent.ACTION_DIAL)
    // NEW_TASK lets this run from a non-Activity Context such as the application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val data = Uri.parse("tel:$phone")
    intent.data = data
    startActivity(intent)
}

fun doubleScale2(value: Double): Double {
    // Building the BigDecimal from toString() rounds the printed decimal rather than the binary
    // double: 2.345 becomes 2.35, and 1.0 stays 1.0.
    return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
}

fun isMobileNO(mobiles: String): Boolean {
   // Accepts exactly 11 digits that start with 1, whose second digit is 3, 5, 6, 7, 8 or 9; an
   // empty string returns false before the regex runs.
   return if (TextUtils.isEmpty(mobiles)) false else mobiles.matches(Regex("[1][356789]\\d{9}"))
}

/**
 * 判断EventBus是否已经注册
 */
fun isEventRegistered(any: Any): Boolean {
    // Checks only the default EventBus instance, the same one postEvent and aliPay publish on.
    return EventBus.getDefault().isRegistered(any)
}

/**
 * 获取文件下载路径
 */
fun getDownloadDirPath(): String {
    // Builds a "qbs" folder under the external storage root; mkdirs also returns false when the
    // folder already exists.
    val dir = File(Environment.getExternalStorageDirectory(), "qbs")
    if (!dir.mkdirs()) {
        dir.createNewFile()
    }
    return dir.absolutePath
}

/**
 * 文件大小，参数为字节数
 */
fun byteToMB(size: Long): String {
    val b = 1024L
    val mb = b * 1024
    val gb = b * mb
    // Thresholds use binary units. A value of 1 GB or more prints one decimal place in GB; 150 MB
    // prints "150 MB", since values over 100 drop the decimals.
    return if (size >= gb) String.format("%.1f GB", size.toFloat() / gb) else if (size >= mb) {
        val f = size.toFloat() / mb
        String.format(if (f > 100) "%.0f MB" else "%.1f MB", f)
    } else if (size > 1024) {
        // The KB branch needs strictly more than 1024 bytes, so 1024 itself prints "1024 B", while
        // 1536 prints "1.5 KB".
        val f = size.toFloat() / b
        String.format(if (f > 100) "%.0f KB" else "%.1f KB", f)
    } else String.format("%d B", size)
}

fun Activity.closeSoftKeyInput() {
    val view = currentFocus
    if (view != null) {
        // The window token comes from the focused view; without a focused view there is no token,
        // so nothing is hidden.
        val manager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(
            currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * A focused view in the activity is required, but the request is made for the given editText,
 * whether or not it holds focus.
 */
fun Activity.showSoftKeyInput(editText: EditText) {
    val view = currentFocus
    if (view != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }
}

/**
 * 切换键盘显示与隐藏状态
 */
fun Activity.toggleSoftInput() {
    // Toggling flips the current keyboard state, so calling it twice returns the keyboard to where
    // it started.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Fragment.toggleSoftInput() {
    // activity!! throws when the fragment is not attached, so call this only between attach and
    // detach.
    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Fragment.closeSoftKeyInput() {
    // Behaves like the Activity version, and likewise needs the fragment to be attached because of
    // activity!!.
    val view = activity!!.currentFocus
    if (view != null) {
        val manager: InputMethodManager =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

// 去掉小数末尾多余的0，以及末尾的小数点
fun subZeroAndDot(s: String): String {
    var r = s
    // Only strings with a dot after the first character are trimmed: "12.500" becomes "12.5",
    // "3.00" becomes "3", and "100" and ".5" stay unchanged.
    if (s.indexOf(".") > 0) {
        // Although the quantifier is lazy, the end anchor makes the pattern consume every trailing
        // zero.
        r = Regex("0+?$").replace(r, "")
        r = Regex("[.]$").replace(r, "")
    }
    return r
}

/**
 * Shared scaling factor for the sine and cosine perturbation terms in toBD09 and fromBD09.
 */
val x_pi = 3.141592653589793 * 3000.0 / 180.0

/**
 * Returns a new mutable ArrayList on each call, so callers never share the list.
 */
fun <T> getEmptyList(): MutableList<T> = arrayListOf<T>()

/**
 * Treats the point as polar radius z and angle theta, perturbs both with sine and cosine terms
 * scaled by x_pi, and then adds fixed offsets.
 */
fun toBD09(gg: LatLng): LatLng {
    val x = gg.longitude
    val y = gg.latitude
    val z: Double = Math.sqrt(x * x + y * y) + 0.00002 * sin(y * x_pi)
    val theta: Double = Math.atan2(y, x) + 0.000003 * cos(x * x_pi)

    val latLong = DoubleArray(2)
    // Index 1 holds longitude and index 0 holds latitude, which is why the constructor below takes
    // index 0 first.
    latLong[1] = z * cos(theta) + 0.0065
    latLong[0] = z * sin(theta) + 0.006

    return LatLng(latLong[0], latLong[1])
}

/**
 * Mirrors toBD09: removes the offsets first, then subtracts the same perturbations; the results
 * are not offset afterwards.
 */
fun fromBD09(bd: LatLng): LatLng {
    val x: Double = bd.longitude - 0.0065
    val y: Double = bd.latitude - 0.006
    val z: Double = Math.sqrt(x * x + y * y) - 0.00002 * sin(y * x_pi)
    val theta: Double = Math.atan2(y, x) - 0.000003 * cos(x * x_pi)
    val latLong = DoubleArray(2)
    latLong[1] = z * cos(theta)
    latLong[0] = z * sin(theta)
    return LatLng(latLong[0], latLong[1])
}

/**
 * 调起百度地图客户端
 * 启动百度地图导航(Native)
 */
fun Activity.startBaiduMapNavi(endPoint_: LatLng, endName: String) {
    // Both error paths only print the stack and show a toast, so callers get no signal that
    // navigation failed.
    try {
        //1. 坐标转换
        val endPoint = toBD09(endPoint_)
        // The destination is written as "latitude,longitude" in converted coordinates, and the
        // name is appended without URL encoding.
        val endData = endPoint.latitude.toString() + "," + endPoint.longitude
        //3. 使用百度地图scheme协议
        val stringBuilder = StringBuilder()
        stringBuilder.append("intent://map/direction?")
        stringBuilder.append("destination=latlng:")
        stringBuilder.append(endData)
        stringBuilder.append("|name:")
        stringBuilder.append(endName)
        stringBuilder.append("&mode=driving&src=").append("某某公司")
        stringBuilder.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
        // Intent.getIntent parses the "intent:" URI form, so the package and bdapp scheme after
        // "#Intent" decide which app opens the link.
        val insert = Intent.getIntent(stringBuilder.toString())
        startActivity(insert)
    } catch (e: URISyntaxException) {
        // URISyntaxException is raised while parsing the intent URI; ActivityNotFoundException is
        // raised when no installed app can handle it.
        e.printStackTrace()
        toast("地址解析错误")
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        toast("您尚未安装百度地图app或app版本过低")
    }
}

/**
 * 调起百度地图客户端
 * 启动百度地图导航(Native)
 */
fun Activity.startBaiduMapNavi(starPoint_: LatLng, endPoint_: LatLng, startName: String,
    endName: String) {
    // The two-point variant converts both ends with toBD09 and requests transit mode, while the
    // single-point variant requests driving.
    try {
        //1. 坐标转换
        val startPoint = toBD09(starPoint_)
        val startData = startPoint.latitude.toString() + "," + startPoint.longitude
        val endPoint = toBD09(endPoint_)
        val endData = endPoint.latitude.toString() + "," + endPoint.longitude
        //3. 使用百度地图scheme协议
        val stringBuilder = StringBuilder()
        stringBuilder.append("intent://map/direction?")
        stringBuilder.append("origin=latlng:")
        stringBuilder.append(startData)
        stringBuilder.append("|name:").append(startName)
        stringBuilder.append("&destination=latlng:")
        stringBuilder.append(endData)
        stringBuilder.append("|name:")
        stringBuilder.append(endName)
        stringBuilder.append("&mode=transit&src=").append("某某公司")
        stringBuilder.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
        val insert = Intent.getIntent(stringBuilder.toString())
        startActivity(insert)
    } catch (e: URISyntaxException) {
        e.printStackTrace()
        toast("地址解析错误")
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        toast("您尚未安装百度地图app或app版本过低")
    }
}

/**
 * Checks for the AMap package first and returns after a toast when it is absent; otherwise
 * startActivity runs unguarded.
 */
fun Activity.startGaoDeNavi(endPoint: LatLng, endName: String) {
    if (!isInstalled("com.autonavi.minimap")) {
        Toast.makeText(this, "请先下载安装高德地图客户端", Toast.LENGTH_SHORT).show()
        return
    }
    // Coordinates go into the URI unconverted, unlike the Baidu variants, and endName is appended
    // without encoding.
    val uri =
        StringBuffer("androidamap://route?sourceApplication=").append("amap").append("&dlat=")
            .append(endPoint.latitude).append("&dlon=").append(endPoint.longitude)
            .append("&dname=").append(endName).append("&dev=").append(0).append("&t=").append(0)
    // setPackage limits resolution to the AMap app, so no chooser is shown.
    val intent = Intent("android.intent.action.VIEW", Uri.parse(uri.toString())).setPackage(
        "com.autonavi.minimap")
    startActivity(intent)
}

/**
 * Adds the start point and start name to the same route URI; dev and t stay fixed at 0, as in the
 * single-point version.
 */
fun Activity.startGaoDeNavi(startPoint: LatLng, endPoint: LatLng, startName: String, endName: String) {
    if (!isInstalled("com.autonavi.minimap")) {
        Toast.makeText(this, "请先下载安装高德地图客户端", Toast.LENGTH_SHORT).show()
        return
    }
    val uri =
        StringBuffer("androidamap://route?sourceApplication=").append("amap").append("&slat=")
            .append(startPoint.latitude).append("&slon=").append(startPoint.longitude)
            .append("&dlat=").append(endPoint.latitude).append("&dlon=").append(endPoint.longitude)
            .append("&sname=").append(startName).append("&dname=").append(endName)
            .append("&dev=").append(0).append("&t=").append(0)

    val intent = Intent("android.intent.action.VIEW", Uri.parse(uri.toString())).setPackage(
        "com.autonavi.minimap")
    startActivity(intent)
}

/**
 * Scans every installed package in a linear loop and returns true on the first exact name match.
 */
fun Context.isInstalled(packageName: String): Boolean {
    val packageInfo: MutableList<PackageInfo>? = packageManager.getInstalledPackages(0)
    if (packageInfo != null) {
        for (i in packageInfo.indices) {
            val pn = packageInfo[i].packageName
            if (pn == packageName) {
                return true
            }
        }
    }
    return false
}

/**
 * The share is sent only after the thumbnail has loaded, so it happens asynchronously after this
 * function returns. shareType becomes the WeChat scene.
 */
fun Context.shareWxMessage(iwxapi: IWXAPI, title: String, description: String, imgUrl: Any, webpageUrl: String, shareType: Int) {
    val webpage = WXWebpageObject()
    webpage.webpageUrl = webpageUrl
    val msg = WXMediaMessage(webpage)
    msg.title = title
    msg.description = description

    val requestOptions = RequestOptions().fitCenter()

    Glide.with(this)
        .asBitmap()
        .load(imgUrl)
        .apply(requestOptions)
        .into(object : SimpleTarget<Bitmap>() {
            // The empty failure callback means that when the image cannot load, no share request
            // is sent at all.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The thumbnail is scaled to a fixed 120 by 150 pixels whatever the source aspect
                // ratio, then compressed through WxUtil into the message.
                var thumbBmp = Bitmap.createScaledBitmap(resource, 120, 150, true)
                msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true)
                val req = SendMessageToWX.Req()
                // Transaction ids are "webpage" plus the current millis, which lets the response
                // callback tell requests apart.
                req.transaction = buildTransaction("webpage")
                req.message = msg
                req.scene = shareType
                iwxapi.sendReq(req)
            }
        })

}

/**
 * Wraps any payload in an EventMessage with the given state and posts it on the default EventBus.
 */
fun postEvent(state: EventMessage.EventState, any: Any) {
    EventBus.getDefault().post(EventMessage(state, any))
}

fun Context.dip2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5, so 28px.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * This Gson instance sends every Date field through DateDeserializer; other types use Gson's
 * defaults.
 */
fun getDateFormatGson(): Gson {
   return GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateDeserializer()).create();
}

fun isIDNumber(IDNumber: String?): Boolean {
    var i: Int
    if (IDNumber == null || "" == IDNumber) return false
    // 定义判别用户身份证号的正则表达式（要么是15位，要么是18位，最后一位可以为字母）
    val regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" +
        "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"
    //判断用户输入的身份证号长度为15位或18位且符合上一行的规则
    val matches = IDNumber.matches(regularExpression.toRegex())
    //假设18位身份证号码:41000119910101123X  410001 19910101 123X
    // ^开头
    // [1-9] 第一位1-9中的一个      4
    // \\d{5} 五位数字           10001（前六位省市县地区）
    // (18|19|20)                19（现阶段可能取值范围18xx-20xx年）
    // \\d{2}                    91（年份）
    // ((0[1-9])|(10|11|12))     01（月份）
    // (([0-2][1-9])|10|20|30|31)01（日期）
    // \\d{3} 三位数字            123（第十七位奇数代表男，偶数代表女）
    // [0-9Xx] 0123456789Xx其中的一个 X（第十八位为校验值）
    // $结尾

    //假设15位身份证号码:410001910101123  410001 910101 123
    // ^开头
    // [1-9] 第一位1-9中的一个      4
    // \\d{5} 五位数字           10001（前六位省市县地区）
    // \\d{2}                    91（年份）
    // ((0[1-9])|(10|11|12))     01（月份）
    // (([0-2][1-9])|10|20|30|31)01（日期）
    // \\d{3} 三位数字            123（第十五位奇数代表男，偶数代表女），15位身份证不含X
    // $结尾
    //判断第18位校验值
    if (!matches) {
        return false
    }
    // Only 18-character numbers get the checksum step; 15-character numbers pass once the regex
    // has matched.
    if (IDNumber.length == 18) {
        try {
            val charArray = IDNumber.toCharArray()
            //前十七位加权因子
            val idCardWi = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
            //这是除以11后，可能产生的11位余数对应的验证码
            val idCardY = arrayOf("1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2")
            var idCardWiSum = 0
            i = 0
            while (i < 17) {
                // The regex has already made the first 17 characters digits, so toInt succeeds
                // here; each digit is multiplied by its weight and added to the sum.
                idCardWiSum += charArray[i].toString().toInt() * idCardWi[i]
                i++
            }
            //计算出来的校验码所在数组的位置
            //得到最后一位身份证号码
            val idCardLast = charArray[17]
            // The remainder indexes the code table: remainder 0 expects "1", remainder 1 expects
            // "0", and remainder 3 expects "9".
            var idCardMod = idCardWiSum % 11
            val idCardY1 = idCardY[idCardMod].toUpperCase()
            val idCardLast1 = idCardLast.toString().toUpperCase()
            //如果等于2，则说明校验码是10，身份证号码最后一位应该是X
            if (idCardY1 != idCardLast1) {
                println("身份证最后一位:" + idCardLast.toString().toUpperCase() +
                            "错误,正确的应该是:" + idCardY[idCardMod].toUpperCase())
                return false
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            println("异常:$IDNumber")
            return false
        }
    }
    //经过校验后返回true
    return true
}

fun isSpecialChar(str: String): Boolean {
    // find() returns true as soon as any single character is in the set, whether space, ASCII or
    // full-width punctuation, newline, carriage return or tab; letters and digits never match.
    val regex = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"
    val p: Pattern = Pattern.compile(regex)
    val m: Matcher = p.matcher(str)
    return m.find()
}

fun isChineseStr(str: String): Boolean{
    // Each character is tested on its own against the range U+4E00 to U+9FA5, and the first
    // character outside it returns false.
    var pattern = Pattern.compile("[\u4E00-\u9FA5]")
    val charArray = str.toCharArray()
    for (c in charArray) {
        if (!pattern.matcher(c.toString()).matches()) {
            return false
        }
    }
    // An empty string never enters the loop, so it is reported as all Chinese.
    return true
}
/**
 * 判断两个时间大小
 *
 * @param starTime 小时间
 * @param endString 大时间
 * @return true ：大时间>小时间
 * false：大时间<小时间
 */
fun compareTwoTime(starTime: String, endString: String): Boolean {
    loge("starTime: $starTime endString: $endString")
    // Both strings must follow "yyyy-MM-dd HH:mm" in the default time zone.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    try {
        val d1 = format.parse(starTime)
        val d2 = format.parse(endString)

        val diff = d2.time - d1.time
        // Only a strictly later end returns true; equal times and unparseable input both return
        // false.
        return diff > 0
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return false
}

fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
    val httpLoggingInterceptor = HttpLoggingInterceptor()
    // BODY logs headers and full request and response bodies; the token's header is logged as ██.
    httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
    // With BODY logging, the Authorization header value is replaced in the log output, while other
    // headers and the bodies are logged in full.
    httpLoggingInterceptor.redactHeader("Authorization")
    return httpLoggingInterceptor
}

/**
 * 设置字体大小
 */
fun getFontSize(level: Int): Int {
    // Levels 1 to 5 map to sizes 13 to 21 in steps of 2; every other level, including 0 and
    // negatives, falls back to 23.
    return when (level) {
        1->
            13
        2->
            15
        3->
            17
        4->
            19
        5->
            21
        else->
            23
    }
}

/**
 * 0-A, 1-B, 2-C, 3-D
 */
fun numToLetter(index: Int): String {
    // Any index other than 0, 1 or 2, including negatives and values above 3, returns "D".
    return when (index) {
        0->
            "A"
        1->
            "B"
        2->
            "C"
        else->
            "D"
    }
}
