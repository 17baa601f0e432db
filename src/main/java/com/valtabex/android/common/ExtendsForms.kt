/*
 * Apart from loading(Context?, Boolean), every declaration here only forwards to its namesake, so
 * behavior, threading and failures are those of the target helper.
 */
package com.valtabex.android.common

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.maning.mndialoglibrary.MProgressDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.disposables.Disposable
import okhttp3.RequestBody

/*
 * ExtendsKt的函数在调用处的另一种写法（接收者作为第一个参数，或反过来），都转给ExtendsKt里的实现
 */

fun loading(context: Context?, isShow: Boolean) {
    // A null context cannot show a dialog, so showing is skipped, but hiding still calls
    // MProgressDialog.dismissProgress directly so a spinner opened earlier is not left on screen.
    if (context != null) context.loading(isShow) else if (!isShow) MProgressDialog.dismissProgress()
}

fun loading(context: Context, isShow: Boolean, msg: String) = context.loading(isShow, msg)

fun localCache(context: Context, key: String, value: Any) = context.localCache(key, value)

fun <T> getLocalCache(context: Context, key: String, default: T): T = context.getLocalCache(key, default)

fun closeSoftKeyInput(activity: Activity) = activity.closeSoftKeyInput()

fun callPhone(context: Context, phone: String) = context.callPhone(phone)

fun aliPay(activity: Activity, orderInfo: String): Disposable = activity.aliPay(orderInfo)

fun shareWxMessage(context: Context, iwxapi: IWXAPI, title: String, description: String, imgUrl: Any, webpageUrl: String, shareType: Int) =
    context.shareWxMessage(iwxapi, title, description, imgUrl, webpageUrl, shareType)

/**
 * Hands the receiver to the one-argument toRequestBody, which builds the body.
 */
fun <T : Any> T.toRequestBody(): RequestBody = toRequestBody(this as Any)

fun String.loge() = loge(this)

fun dip2px(context: Context, dpValue: Float) = context.dip2px(dpValue)

fun String.isMobileNO() = isMobileNO(this)

/**
 * The receiver is the image source and may be null; the null is passed on unchanged.
 */
fun Any?.loadImage(view: ImageView) = loadImage(this, view)

fun Any?.loadImage(defaultImage: Int, view: ImageView) = loadImage(this, defaultImage, view)

/**
 * Recomputed on every read, so it reflects registration at the moment of the check.
 */
val Any.isEventRegistered: Boolean get() = isEventRegistered(this)
