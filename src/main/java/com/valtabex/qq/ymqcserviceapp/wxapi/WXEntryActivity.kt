/*
 * Receives the replies WeChat sends back after a login or share request and turns them into
 * toasts, API calls and EventBus events. The intent arrives in onCreate or onNewIntent, and the
 * IWXAPI parses it and calls onResp. onResp branches first on the error code and then on the
 * response type. A successful login either binds the returned code through the API when
 * App.IS_WX_BIND is set, or posts the code as an event and closes. The activity also subscribes to
 * EventBus so that WeChat login result events close it.
 */
package com.valtabex.qq.ymqcserviceapp.wxapi

import android.os.Bundle
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import com.valtabex.android.common.Constant
import com.valtabex.android.common.isEventRegistered
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Compared against resp.type in onResp, where 1 selects the login branch and 2 selects the
         * share branch.
         */
        private const val RETURN_MSG_TYPE_LOGIN = 1 //登录
        private const val RETURN_MSG_TYPE_SHARE = 2 //分享

    }


    // IWXAPI 是第三方app和微信通信的openApi接口
    private lateinit var iwxapi_: IWXAPI

    /**
     * Created lazily, so the ViewModel is fetched only when a bind request needs its
     * viewModelScope, which is cancelled when the ViewModel is cleared.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(WxViewModel::class.java)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {//登录成功
                // Shows the numeric response type, for example "1" for a login reply.
                showToast(resp.type.toString())
                when (resp.type) {
                    RETURN_MSG_TYPE_LOGIN -> {
                        // Only a login reply reaches this cast, which reads the auth code that
                        // WeChat returned.
                        val res = resp as SendAuth.Resp
                        val code = res.code
                        if (App.IS_WX_BIND){
                            // The activity stays open until bindWeixin returns, and finish() runs
                            // after the request, whether it answers or fails.
                            viewModel.viewModelScope.launch {
                                try {
                                    val entity=ApiServiceClient.apiService.bindWeixin(code)
                                    // Any server code other than 1000 counts as a failure and
                                    // shows the server's message, while 1000 closes the screen
                                    // without a toast.
                                    if (entity.code!=1000){
                                        this@WXEntryActivity.toast(entity.message)
                                    }
                                } catch (e: Exception) {
                                    // A thrown request or parsing error gets a generic toast, and
                                    // the screen still closes below.
                                    this@WXEntryActivity.toast("绑定失败")
                                }

                                finish()
                            }
                        }else{
                               // When not binding, the code is handed to other screens through an
                               // event and this screen closes at once.
                               postEvent(EventMessage.EventState.TEST_COMMENT_VISIBLE,code)
                            finish()
                        }
                    }
                    RETURN_MSG_TYPE_SHARE -> {
                        toast("分享成功")
                        finish()
                    }
                }
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL -> {//用户拒绝授权或取消
                if (resp.type == RETURN_MSG_TYPE_SHARE) {
                    finish()
                    toast("分享失败")
                } else {
                    // A cancelled login does not finish here but posts the response type so the
                    // login screen can refresh.
                    toast("登录失败")
                    //微信取消回来刷新登录界面
                    postEvent(EventMessage.EventState.WECHAT_LOGIN_ERR,resp.type)
                }
            }
            else -> {//其他错误
                // For any other error code the event carries an empty string instead of a type.
                postEvent(EventMessage.EventState.WECHAT_LOGIN_ERR,"")
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {

            // 直接关闭该页面
            EventMessage.EventState.WECHAT_LOGIN_ERR, EventMessage.EventState.WECHAT_LOGIN_OK -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, mirroring the guarded register call in onCreate.
        if (isEventRegistered) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers only if not already registered, so that register is not called a second time
        // for this subscriber.
        if (!isEventRegistered) { // 注册eventbus
            EventBus.getDefault().register(this)
        }
        iwxapi_ = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID)
        iwxapi_.registerApp(Constant.WECHAT_APP_ID)
        iwxapi_.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see the newest WeChat reply.
        setIntent(intent)
        iwxapi_.handleIntent(intent, this)
    }


}
