/*
 * Runs the sign-in screen, which supports password, SMS-code and WeChat sign-in. Each path checks
 * the input, calls the view model, and on a 1000 code (or a WeChat result other than status 2)
 * saves the token and user details in App fields and the local cache. Users of type "2" go
 * straight to MainActivity; all others first sign in to the Hyphenate chat client with the saved
 * account and password, then open a screen chosen by App.type. The tab clicks set the mode in
 * type, and the login button reads it to pick the path.
 */
package com.valtabex.qq.ymqcserviceapp.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.valtabex.android.common.Constant.IS_LOGIN
import com.valtabex.android.common.Constant.TOKEN
import com.valtabex.android.common.Constant.TOKEN_KEY
import com.valtabex.android.common.Constant.USER_AREA_NAME
import com.valtabex.android.common.Constant.USER_ID
import com.valtabex.android.common.Constant.USER_PASSWORD_KEY
import com.valtabex.android.common.Constant.USER_PHONE_KEY
import com.valtabex.android.common.Constant.USER_TYPE_KEY
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loading
import com.valtabex.android.common.localCache
import com.valtabex.android.common.utils.RxTimeHelper
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.my.ModifyPasswordActivity
import com.valtabex.qq.ymqcserviceapp.utils.DocumentWebPreviewActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.valtabex.qq.ymqcserviceapp.wxapi.WxViewModel
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity() {
    /**
     * Built by NewInstanceFactory the first time it is used, so it is created directly and not
     * looked up through this activity's ViewModel store.
     */
    private val viewModel: LoginViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(LoginViewModel::class.java) }
    private val viewModelWx: WxViewModel by lazy { ViewModelProviders.of(this)[WxViewModel::class.java] }
    /**
     * Phone number that the last verification-code request was sent for. It is set only when that
     * request's callback runs.
     */
    private var regPhone = ""
    /**
     * Login mode: 1 means password and 2 means SMS code. The two tab listeners switch it, and the
     * login button branches on it.
     */
    private var type = 1

    companion object {
        /**
         * Request code for child screens started from here. onActivityResult reacts only when it
         * comes back paired with RESULT_LOGIN_CODE.
         */
        const val REQUEST_LOGIN_CODE = 100
        const val RESULT_LOGIN_CODE = 101
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Registration happens before any view setup, so that WeChat results posted through the
        // event bus reach onMessageEvent.
        registerEvent()
        wxInit()
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Saves the agreement and privacy document addresses that the two document links open
        // later. A link tapped before this callback runs opens whatever App already holds.
        viewModel.getFirstConfig({App.privacyUrl = it.data.privacy.content
            App.agreementUrl=it.data.agreement.content})

        ll_account_login.setOnClickListener {
            tv_password_login.textColor = resources.getColor(R.color.red)
            shape_account.visibility = View.VISIBLE
            tv_code_login.textColor = resources.getColor(R.color.textColorTwo)
            shape_code.visibility = View.GONE
            tv_forget_password.visibility = View.VISIBLE
            ll_password.visibility = View.VISIBLE
            rl_code.visibility = View.GONE
            type = 1
        }
        ll_code_login.setOnClickListener {
            tv_password_login.textColor = resources.getColor(R.color.textColorTwo)
            shape_account.visibility = View.GONE
            tv_code_login.textColor = resources.getColor(R.color.red)
            shape_code.visibility = View.VISIBLE
            tv_forget_password.visibility = View.GONE
            ll_password.visibility = View.GONE
            rl_code.visibility = View.VISIBLE
            type = 2
        }
        tv_forget_password.setOnClickListener {
            startActivityForResult<ModifyPasswordActivity>(LoginActivity.REQUEST_LOGIN_CODE, "type" to 1)
        }
        tv_user_agreement.setOnClickListener {
            startActivity<DocumentWebPreviewActivity>("path" to App.agreementUrl,"title" to "用户协议")
        }
        tv_policy.setOnClickListener {
            startActivity<DocumentWebPreviewActivity>("path" to App.privacyUrl,"title" to "隐私政策")
        }
        ll_wechat_login.setOnClickListener {
            wxLogin()
        }
        to_login.setOnClickListener {
            if(type==1){
                passwordLogin()
            }else{
                smsLogin()
            }
        }
        // Runs only when the phone number is valid. It shows loading, starts a 60-step countdown
        // that disables the button and shows the seconds left, and re-enables it with a retry
        // label when the value reaches 0.
        tv_get_login_code.setOnClickListener {
            if (checkPhone()) {
                loading(this, true)
                addDisposable(RxTimeHelper.countdown(60).subscribe(Consumer {
                    if (it != null && it == 0) {
                        tv_get_login_code.isClickable = true
                        tv_get_login_code.text = "再次获取验证码"
                    } else {
                        tv_get_login_code.isClickable = false
                        tv_get_login_code.text = "${it}秒后获取"
                    }
                })
                )
                getVerificationCode()
                // Disables the button at once, so a second tap cannot fire before the first
                // countdown value arrives.
                tv_get_login_code.isClickable = false
            }
        }
    }

    /**
     * Stores the typed number in regPhone only after the request callback runs. That stored number
     * is what checkVerificationCode later compares against.
     */
    internal fun getVerificationCode() {
        viewModel.getVerificationCode(edt_input_phone.text.toString(), 2) {
            regPhone = edt_input_phone.text.toString()
            loading(this, false)
        }
    }

    /**
     * Runs only when the account is not blank and the password is 6 to 12 characters. A non-1000
     * response shows its message and stops there.
     */
    private fun passwordLogin() {
        if (checkAccount() && checkRegPassword()) {
            loading(this, true)
            viewModel.login(edt_input_phone.text.toString(), edt_input_password.text.toString()) {
                showToast(it.message)
                if (it.code != 1000) return@login
                IS_LOGIN = true
                // A blank token in the response leaves the existing TOKEN in place. The cached
                // TOKEN_KEY below is still written with the response value.
                if (it.data.token.isNotBlank()) {
                TOKEN = it.data.token
                }
                loading(this, false)
                App.userId = it.data.user.id

                // The user id as text, together with initialPassword, becomes the credential pair
                // that loginChat uses for the chat server.
                App.userLoginAccount = App.userId.toString()
                App.userLoginPassword = it.data.user.initialPassword

                // Only type "3" users have an area saved. For every other type, USER_AREA_NAME
                // keeps whatever it held before.
                if (it.data.user.type == "3") {
                    App.area = it.data.user.area
                    localCache(this, USER_AREA_NAME, App.area)
                }
                localCache(this, USER_PHONE_KEY, App.userLoginAccount)
                localCache(this, USER_PASSWORD_KEY, App.userLoginPassword)
                localCache(this, TOKEN_KEY, it.data.token)
                localCache(this, USER_TYPE_KEY, it.data.user.type)
                localCache(this, USER_ID, it.data.user.id)
                App.type = it.data.user.type
                if (it.data.user.type == "2") {
                    startActivity<MainActivity>()
                    finish()
                } else {
                    loginChat()
                }
            }
        }
    }

    /**
     * Same as passwordLogin, except that the token is assigned unconditionally. It also requires a
     * valid phone number and a matching, non-empty verification code.
     */
    private fun smsLogin() {
        if (checkPhone() && checkVerificationCode()) {
            loading(context = this, isShow = true)
            viewModel.smsLogin(phone = edt_input_phone.text.toString(),
                    authCode = edt_input_code.text.toString()) {
                showToast(it.message)
                if (it.code != 1000) return@smsLogin
                IS_LOGIN = true
                TOKEN = it.data.token
                loading(this, false)
                App.userId = it.data.user.id

                App.userLoginAccount = App.userId.toString()
                App.userLoginPassword = it.data.user.initialPassword

                if (it.data.user.type == "3") {
                    App.area = it.data.user.area
                    localCache(this, USER_AREA_NAME, App.area)
                }
                localCache(this, USER_PHONE_KEY, App.userLoginAccount)
                localCache(this, USER_PASSWORD_KEY, App.userLoginPassword)
                localCache(this, TOKEN_KEY, it.data.token)
                localCache(this, USER_TYPE_KEY, it.data.user.type)
                localCache(this, USER_ID, it.data.user.id)
                App.type = it.data.user.type
                if (it.data.user.type == "2") {
                    startActivity<MainActivity>()
                    finish()
                } else {
                    loginChat()
                }
            }
        }
    }

    /**
     * Requires the phone field to be non-blank and to pass isMobileNO. On failure it shows a toast
     * and returns false.
     */
    internal fun checkPhone(): Boolean {
        return if (!edt_input_phone.text.toString().isBlank() && edt_input_phone.text.toString().isMobileNO()) {
            true
        } else {
            toast("请输入正确的手机号")
            false
        }
    }

    /**
     * Only checks that the account is not blank. Unlike checkPhone, it applies no phone-format
     * check.
     */
    private fun checkAccount(): Boolean {
        return if (edt_input_phone.text.toString().isBlank()) {
            toast("请输入正确的登录账号")
            false
        } else {
            true
        }
    }

    /**
     * Accepts lengths from 6 to 12 inclusive. For example, 5 characters gives the too-short toast
     * and 13 gives the too-long one.
     */
    private fun checkRegPassword(): Boolean {
        return when {
            edt_input_password.text.toString().isBlank() -> {
                toast("请输入密码")
                false
            }
            edt_input_password.text.length < 6 -> {
                toast("密码不能少于6位")
                false
            }
            edt_input_password.text.length > 12 -> {
                toast("密码不能大于12位")
                false
            }
            else -> {
                true
            }
        }
    }

    private fun checkVerificationCode(): Boolean {
        return when {
            // If the user requested a code for one number and then edited the field to another,
            // this fails until a new code is requested for the current number.
            regPhone != edt_input_phone.text.toString() -> {
                toast("您还未获取验证码")
                false
            }
            edt_input_code.text.toString().isBlank() -> {
                toast("请先输入验证码")
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Receives bus events on the main thread. Success events and LOGIN_SUCCESS hide loading and
     * close this screen. A WeChat error only hides loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        when (eventMessage.state) {
            EventMessage.EventState.WECHAT_LOGIN_OK, EventMessage.EventState.LOGIN_SUCCESS -> {
                loading(this, false)
                finish()
            }
            EventMessage.EventState.WECHAT_LOGIN_ERR -> {
                loading(this, false)
            }
            EventMessage.EventState.TEST_COMMENT_VISIBLE -> {

                // Treats the event's payload as a String and passes it to weChatLogin. Status 2
                // closes this screen and opens BindPhoneActivity with the WeChat identifiers; any
                // other status saves the session the same way the other login paths do.
                viewModelWx.weChatLogin(eventMessage.`object` as String,2){
                    if (it.status == 2) {
                        finish()
                        startActivityForResult<BindPhoneActivity>(REQUEST_LOGIN_CODE, "openId" to it.openid, "unionid" to it.unionid, "type" to "login", "wxName" to it.wxName)
                    } else {
                        IS_LOGIN = true
                        TOKEN = it.token
                        App.userId = it.user.id

                        App.userLoginAccount = App.userId.toString()
                        App.userLoginPassword = it.user.initialPassword
                        if (it.user.type == "3") {
                            App.area = it.user.area
                            localCache(this, USER_AREA_NAME, App.area)
                        }
                        // Writes the area again regardless of user type. For types other than "3",
                        // this caches the current App.area value.
                        localCache(this, USER_AREA_NAME, App.area)
                        localCache(this, USER_PHONE_KEY, App.userLoginAccount)
                        localCache(this, USER_PASSWORD_KEY, App.userLoginPassword)
                        localCache(this, TOKEN_KEY, it.token)
                        localCache(this, USER_TYPE_KEY, it.user.type)
                        localCache(this, USER_ID, it.user.id)
                        App.type = it.user.type
                        if (it.user.type == "2") {
                            startActivity<MainActivity>()
                            finish()
                        } else {
                            loginChat()
                        }
                    }
                }
            }
        }
    }

    /**
     * When a child screen opened with REQUEST_LOGIN_CODE returns RESULT_LOGIN_CODE, this passes
     * result 102 to its own caller and closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LoginActivity.REQUEST_LOGIN_CODE && resultCode == LoginActivity.RESULT_LOGIN_CODE) {
            setResult(102)
            finish()
        }
    }
    /**
     * Signs in to the Hyphenate chat client with App.userLoginAccount and App.userLoginPassword.
     * Those must be set before this is called, which all three login paths do.
     */
    private fun loginChat() {
        EMClient.getInstance().login(App.userLoginAccount, App.userLoginPassword, object : EMCallBack {

            override fun onSuccess() {
                // Loads groups and conversations before any screen is opened.
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                // Type "2" opens MainActivity, while types "3" and "4" open ServiceMainActivity.
                // Any other type opens nothing, but the screen still finishes.
                if (App.type == "2") {
                    startActivity<MainActivity>()
                } else if (App.type == "3") {
                    startActivity<ServiceMainActivity>()

                } else if (App.type == "4") {
                    startActivity<ServiceMainActivity>()
                }
                finish()
            }
            override fun onProgress(progress: Int, status: String) {
            }

            override fun onError(code: Int, error: String) {
                // runOnUiThread moves the toast onto the main thread. Error code 200 gets its own
                // message, and every other code shows a general chat-login failure.
                runOnUiThread {
                    if(code == 200){
                        showToast("登录失败，您的账号已经登录过！")
                    }else {
                        showToast("环信登录失败！")
                    }
                }
            }
        })
    }
}
