/*
 * Responds to the share dialog's tv_login button. With a non-blank Constant.TOKEN it dismisses the
 * layer and sends the fixed promotional message through shareWxMessage, with 0 as the final
 * argument. Otherwise it shows a login toast and opens LoginActivity, and the layer stays open.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View

import com.valtabex.android.common.Constant
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.valtabex.android.common.shareWxMessage

import org.jetbrains.anko.startActivity

import per.goweii.anylayer.Layer

class ShareLoginClickListener(
    val listener: ShareVisibleChangeListener,
    val layer: Layer
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Constant.TOKEN.isNotBlank()) {
            layer.dismiss()
            listener.fragment.activity?.apply {
                // A null fragment.iwxapi makes this throw NullPointerException after the layer is
                // already dismissed.
                shareWxMessage(
                    listener.fragment.iwxapi ?: throw NullPointerException(),
                    "答题能赚钱，知识可提现",
                    "专注教师考试，精选海量题库，注册新用户，惊喜等着您",
                    "http://public.quizapp.example/images/15869154982347886.jpg",
                    "https://api.quizapp.example/h5/appShare.html?",
                    0
                )
            }
        } else {
            showToast("请先登录！")
            listener.fragment.activity?.apply {
                startActivity<LoginActivity>()
            }
        }
    }
}
