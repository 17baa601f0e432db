/*
 * Resets or changes the password through phone verification, with the same screen used for both
 * and only the title taken from the "type" extra. Tapping the code button checks the phone, starts
 * a 60-second countdown that locks the button, and requests a code, remembering the phone once the
 * request returns. Submitting checks the code, password and phone in turn, and only then sends all
 * three fields to the view model.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loading
import com.valtabex.android.common.utils.RxTimeHelper
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.android.synthetic.main.activity_modify_password.*

/**
 * 忘记/修改密码
 */
class ModifyPasswordActivity : BaseActionBarActivity() {
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(LoginViewModel::class.java)
    }
    // Stays empty until a code request returns, so submitting is refused until a code has been
    // requested for the phone now entered.
    private var regPhone=""  //注册的手机号

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)

        // A "type" of 2 means change; any other value, including a missing extra that defaults to
        // 0, means forgot.
        if (intent.getIntExtra("type", 0)==2){
            setActionBarTitle("修改密码")
        }else{
            setActionBarTitle("忘记密码")
        }

        tv_get_code.setOnClickListener {
            if (checkPhone()){
                //开启倒计时
                loading(this,true)
                // Each tick shows the seconds left; only a value of 0 makes the button clickable
                // again, with the resend text.
                addDisposable(
                    RxTimeHelper.countdown(60)
                        .subscribe {
                            if (it != null && it == 0) {
                                tv_get_code.isClickable = true
                                tv_get_code.text = "再次获取验证码"
                            } else {
                                tv_get_code.isClickable = false
                                tv_get_code.text = "${it}秒后获取"
                            }
                        }
                )
                getVerificationCode()
                // Locks the button at once, so a second tap before the first countdown tick cannot
                // send another request.
                tv_get_code.isClickable=false
            }
        }

        commit_forget.setOnClickListener {
            forgetPassword()
        }

    }

    fun getVerificationCode(){
       viewModel.getVerificationCode(edt_input_phone.text.toString(),3){
           // Records the number the code was sent to, which checkVerificationCode later compares
           // with the current input.
           regPhone=edt_input_phone.text.toString()
           loading(this,false)
       }
    }

    /**
     * 重置密码
     */
    private fun forgetPassword() {
        // Checks run left to right and stop at the first failure, so only one toast is shown.
        if(checkVerificationCode() && checkRegPassword()&& checkPhone()){
            loading(this,true)
           viewModel.forgetPassword(
               edt_input_phone.text.toString(),
               edt_input_pass.text.toString(),
               edt_input_code.text.toString()
           ){
               // The server's message is shown in every case, but only reply code 1000 closes the
               // screen.
               showToast(it.message)
               //验证码由服务器校验，不通过时留在本页重新输入
               if (it.code == 1000) finish()
           }
        }
    }
    fun checkPhone():Boolean{
        if(edt_input_phone.text.toString().isBlank()||!edt_input_phone.text.toString().isMobileNO()){
            showToast("请输入正确的手机号")
            return false
        }
        return true
    }
    private fun checkVerificationCode(): Boolean {
        // Example: a code requested for one number, then the field edited to another number, gives
        // "您还未获取验证码".
        if (regPhone!=edt_input_phone.text.toString()){
            showToast("您还未获取验证码")
            return false
        }else{
            if(edt_input_code.text.toString().isBlank()){
                showToast("请先输入验证码")
                return false
            } else {
                return true
            }
        }

    }

    private fun checkRegPassword(): Boolean {
        if (edt_input_pass.text.toString().isBlank()) {
            showToast("请输入密码")
            return false
        } else if (edt_input_pass.text.length < 6) {
            showToast("密码不能少于6位")
            return false
        } else if (edt_input_pass.text.length > 12) {
            showToast("密码不能大于12位")
            return false
        }
        return true
    }

}
