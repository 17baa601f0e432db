/*
 * Shows the merchant's invite page, with head icon, phone number, a QR code of that phone number
 * and two WeChat share buttons. User data comes from fields on App. The share buttons differ only
 * in the final argument to shareWxMessage. The QR bitmap is encoded on a background thread and
 * handed back to the UI thread.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.shareWxMessage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class BusinessInvitationFriendActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_invitation_friend)
        // This runs before any click listener is attached, so it has finished before a share
        // button can be tapped.
        wxInit()
        loadImage(App.userHeadIcon, findViewById(R.id.user_head_icon))
        findViewById<TextView>(R.id.user_phone).text = App.userPhoneNumber
        findViewById<TextView>(R.id.tv_click_friend_list).setOnClickListener {
            startActivity<BusinessInvitationFriendListActivity>()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_wechat_share).setOnClickListener {
            // The link is App.share_url plus a fixed path and the user id. For userId 42 it ends
            // in "ymqcShare/enter.html?id=42". The !! throws if iwxapi is still null at tap time.
            shareWxMessage(
                this,
                iwxapi!!,
                "示例招聘商家端",
                "入驻示例招聘，优质人才来报道！",
                "https://api.sample-jobs.example/image/logo.png",
                App.share_url + "ymqcShare/enter.html?id=" + App.userId,
                0
            )
        }
        findViewById<TextView>(R.id.tv_circle_share).setOnClickListener {
            shareWxMessage(
                this,
                iwxapi!!,
                "示例招聘商家端",
                "入驻示例招聘，优质人才来报道！",
                "https://api.sample-jobs.example/image/logo.png",
                App.share_url + "ymqcShare/enter.html?id=" + App.userId,
                1
            )
        }
        // Encode the phone number as a QR code off the UI thread, then show it
        doAsync {
            val syncEncodeQRCode =
                QRCodeEncoder.syncEncodeQRCode(App.userPhoneNumber, 500)
            uiThread {
                // uiThread only runs the block if the activity is still alive, so a finished
                // screen skips the image load.
                loadImage(syncEncodeQRCode,findViewById<ImageView>(R.id.iv_er_code))
            }
        }
    }
}
