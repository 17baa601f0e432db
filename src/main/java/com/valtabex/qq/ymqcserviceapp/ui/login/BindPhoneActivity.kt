/*
 * Binds a phone number to the account whose openId, unionid and wxName arrive as intent extras.
 * Requesting a code starts a 60-step countdown on the code button, and the view model's callback
 * records the number in regPhone. Binding then needs the phone field to still equal regPhone and a
 * code to be entered. On a reply with code 1000 the activity sets result 101 and finishes. When
 * the intent type is login, it first stores the token and user fields in Constant, App and the
 * local cache, then opens a home screen chosen by user type.
 */
package com.valtabex.qq.ymqcserviceapp.ui.login

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loading
import com.valtabex.android.common.localCache
import com.valtabex.android.common.utils.RxTimeHelper
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.DocumentWebPreviewActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.jetbrains.anko.startActivity

class BindPhoneActivity : BaseActionBarActivity() {

    /**
     * Built directly by NewInstanceFactory.create rather than fetched through a ViewModelStore, so
     * the instance lives in this lazy field and is not kept across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider.NewInstanceFactory().create(LoginViewModel::class.java) }

    /**
     * The number for which a code was last requested. It stays empty until the first request's
     * callback runs, and checkVerificationCode compares the current input with it, so editing the
     * number after a request forces a new request.
     */
    private var regPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        setActionBarTitle("绑定手机号")
        initView()
    }
    private fun initView() {
        tv_get_code.setOnClickListener {
            if (checkPhone()) {
                loading(true)
                // Each emitted value is shown as the seconds left while the button stays
                // unclickable, and only the value 0 makes it clickable again with the retry text,
                // e.g. 60, 59 … 1, then 0.
                val disposable =RxTimeHelper.countdown(60).subscribe(Consumer {
                    if (it != null && it == 0) {
                        tv_get_code.isClickable = true
                        tv_get_code.text = "再次获取验证码"
                    } else {
                        tv_get_code.isClickable = false
                        tv_get_code.text =  "${it}秒后获取"
                    }
                })
                // Handed to addDisposable so the countdown subscription is kept with the base
                // activity's other disposables.
                addDisposable(disposable)
                getVerificationCode()

                // Disabled at once so a second tap cannot start another countdown before the first
                // value arrives.
                tv_get_code.isClickable = false
            }
        }
        stv_bind.setOnClickListener {
            bindPhone()
        }


        tv_user_agreement.setOnClickListener{
            startActivity<DocumentWebPreviewActivity>("path" to "http://docs.example:10002/html/yonghuxieyi.html", "title" to "用户协议")
        }
        tv_policy.setOnClickListener{
            startActivity<DocumentWebPreviewActivity>("path" to "http://docs.example:10002/html/yinsi.html", "title" to "隐私政策")
        }
    }



    /**
     * 获取验证码
     */
    fun getVerificationCode() {
        // The loading overlay turned on by the click handler is turned off only in this callback,
        // and regPhone is set only here.
        viewModel.getVerificationCode(edt_input_phone.text.toString(), 4) {
            regPhone = edt_input_phone.text.toString()
            loading(false)
        }
    }
    /**
     * 绑定手机号
     */
    private fun bindPhone() {
        if (edt_input_phone.text.isNullOrBlank()) {
            showToast("请输入手机号！")
        } else if (checkVerificationCode()) {
            loading(true)
            val verificationCode = edt_input_code.text.toString()
            val phone = edt_input_phone.text.toString()
            // getStringExtra returns null for any extra the caller did not supply, and these
            // values are passed to bindPhone as they are.
            val openId = intent.getStringExtra("openId")
            val uniond = intent.getStringExtra("unionid")
            val name = intent.getStringExtra("wxName")
            viewModel.bindPhone(verificationCode, phone, openId,uniond,name) {
                loading(false)
                showToast(it.message)
                // Any reply code other than 1000 stops here after the toast, leaving the activity
                // open for another attempt.
                if (it.code != 1000) return@bindPhone
                if(intent.getStringExtra("type") == "login") {
                    // A blank token keeps the current Constant.TOKEN, although the blank value is
                    // still written to TOKEN_KEY below.
                    if (it.data.token.isNotBlank()) {
                        Constant.TOKEN = it.data.token
                    }
                    Constant.IS_LOGIN = true
                    postEvent(EventMessage.EventState.LOGIN_SUCCESS, "")
                    // StartActivity reads these keys back on the next launch. USER_PHONE_KEY
                    // receives the user id as a string, and StartActivity uses it with the stored
                    // initial password as the chat login.
                    localCache(Constant.USER_PHONE_KEY, it.data.user.id.toString())
                    localCache(Constant.USER_PASSWORD_KEY, it.data.user.initialPassword)
                    localCache(Constant.TOKEN_KEY, it.data.token)
                    localCache(Constant.USER_TYPE_KEY, it.data.user.type)
                    localCache(Constant.USER_ID, it.data.user.id)
                    App.type = it.data.user.type
                    // Type 2 opens MainActivity and types 3 and 4 open ServiceMainActivity. Any
                    // other type opens nothing before the activity finishes.
                    if (it.data.user.type == "2") {
                        startActivity<MainActivity>()
                    }else if(it.data.user.type == "3"){
                        startActivity<ServiceMainActivity>()
                    }else if(it.data.user.type == "4"){
                        startActivity<ServiceMainActivity>()
                    }
                }
                // Reached in both the login and non-login flows once the reply code is 1000.
                setResult(101)
                finish()
            }
        }
    }

    /**
     * 检查手机号
     */
    fun checkPhone(): Boolean {
        // Rejects a blank field first, then any text isMobileNO does not accept, showing the same
        // toast in both cases.
        if (edt_input_phone.text.toString().isBlank() || !isMobileNO(edt_input_phone.text.toString())) {
            showToast("请输入正确的手机号")
            return false
        }
        return true
    }
    /**
     * 检查验证码
     */
    private fun checkVerificationCode(): Boolean {
        // Fails when no code has been requested yet, leaving regPhone empty, or when the number
        // was edited after the request.
        if (regPhone != edt_input_phone.text.toString()) {
            showToast("您还未获取验证码")
            return false
        }
        if (edt_input_code.text.toString().isBlank()) {
            showToast("请先输入验证码")
            return false
        }
        return true
    }
}
