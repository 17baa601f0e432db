/*
 * Shows short, centred toasts built from toast_layout, using the application instance as context.
 * The file-level toast keeps the last one, so each call can cancel it before showing the next, and
 * rapid calls replace messages instead of queuing them.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.allen.library.shape.ShapeTextView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.chat.MyAppApplication

/**
 * Null only before the first call; after that it holds the last toast shown.
 */
private var toast: Toast? = null

@SuppressLint("InflateParams")
fun showToast(content: String) {
    //自定义布局
    val toastLayout =
        LayoutInflater.from(MyAppApplication.instance).inflate(R.layout.toast_layout, null)
    //设置文字
    val toastText = toastLayout.findViewById<ShapeTextView>(R.id.toast_text)
    toastText.text = content
    if (toast == null) {
        toast = Toast.makeText(
            MyAppApplication.instance,
            content,
            Toast.LENGTH_SHORT
        )
    } else {
        //取消之前的toast提示
        toast!!.cancel()
    }
    //这里的context可以是Activity，也可以是ApplicationContext
    toast = Toast(MyAppApplication.instance)
    //短时间显示toast
    toast!!.duration = Toast.LENGTH_SHORT
    //设置Toast显示自定义布局
    toast!!.setView(toastLayout)
    //设置Toast显示位置
    toast!!.setGravity(Gravity.CENTER, 0, 0)
    toast!!.show()
}
