/*
 * Receives WeChat Pay results and reports each one on EventBus. onCreate and onNewIntent hand the
 * intent to the IWXAPI, which calls onResp. A pay response posts WECHAT_PAY_SUCCESS or
 * WECHAT_PAY_ERROR with the raw errCode as payload, so listening screens can read why it failed,
 * and then the activity finishes. Responses of any other type are ignored and leave the activity
 * open.
 */
package com.valtabex.qq.ymqcserviceapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.valtabex.android.common.Constant
import com.valtabex.android.common.event.EventMessage
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var iwxapi:IWXAPI
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Only pay commands are handled, so this activity never finishes on any other response
        // type.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK ->{
                    // Success posts with errCode as payload, which is always ERR_OK here.
                    EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_PAY_SUCCESS, resp.errCode))
                    finish()
                }
                // Cancellation and communication errors share the error event and differ only in
                // their toast text.
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_PAY_ERROR,resp.errCode))
                    toast("支付取消")
                    finish()
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_PAY_ERROR,resp.errCode))
                    toast("支付失败 -1")
                    finish()
                }
                else -> {
                    EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_PAY_ERROR,resp.errCode))
                    toast("支付失败 other")
                    // Only this branch sets a result, and it is RESULT_OK even though payment
                    // failed.
                    setResult(RESULT_OK)
                    finish()
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID)
        iwxapi.registerApp(Constant.WECHAT_APP_ID)
        // The app is registered with the same app ID before handleIntent parses the first reply.
        iwxapi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that getIntent returns the latest payment reply.
        setIntent(intent)
        iwxapi.handleIntent(intent, this)
    }
}
