/*
 * Handles the edit response: hides the spinner, and on code 1000 shows a toast, sets
 * App.isHaveModify and closes the screen; any other code shows the server message as a toast.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.ui.App

import org.jetbrains.anko.toast

internal class AnyTimeModifyCallback(private val parent:SubmitClickListener):(BaseResultEntity<Any>)->Unit{
    override fun invoke(it: BaseResultEntity<Any>) {
        loading(parent.activity, false)
        if (it.code == 1000) {
            parent.activity.toast("修改成功")
            // Set before finishing; nothing here resets it to false.
            App.isHaveModify = true
            parent.activity.finish()
        } else {
            parent.activity.toast(it.message)
        }
    }
}
