/*
 * Handles the publish response: hides the spinner, and on code 1000 shows a toast, opens
 * ReleaseSuccessActivity with the returned id and finishes; any other code shows the server's
 * message as a toast.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

internal class PeriodBusinessReleaseCallback(private val parent:SubmitClickListener):(BaseResultEntity<Any>)->Unit{
    override fun invoke(it: BaseResultEntity<Any>) {
        loading(parent.activity, false)
        if (it.code == 1000) {
            parent.activity.toast("发布成功")
            // The untyped data goes through text and Double: 12.0 gives "12.0", then 12; text that
            // is not numeric throws NumberFormatException.
            parent.activity.startActivity<ReleaseSuccessActivity>("id" to it.data.toString().toDouble().toInt())
            parent.activity.finish()
        } else {
            parent.activity.toast(it.message)
        }
    }
}
