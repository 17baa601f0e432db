/*
 * Moves the account to a new phone number in two steps: first request a verification code for the
 * new number, then submit the code and number together. The code button checks the number and
 * shows a loading state. It then starts a 60-second countdown that relabels and locks the button,
 * and asks the server for the code; loading ends when that reply arrives. Confirm only checks that
 * both inputs are non-blank before calling modifyPhoneNumber. On code 1000 it returns result 1002
 * and closes.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loading
import com.valtabex.android.common.utils.RxTimeHelper
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.android.synthetic.main.activity_change_phone.*

@SuppressLint("CheckResult")
class ChangePhoneActivity : BaseActionBarActivity() {

    private val viewModel: LoginViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(LoginViewModel::class.java) }
    var latestCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        setActionBarTitle("更换手机号")
        current_phone.text = "当前手机号：" + App.userPhoneNumber
        initListener()
    }

    private fun initListener() {
        stv_code.setOnClickListener {
            if (checkPhone()) {
                loading(true)

                addDisposable(
                    RxTimeHelper.countdown(60).subscribe {
                        if (it == 0) {
                            stv_code.isClickable = true
                            stv_code.text = "再次获取验证码"

                        } else {
                            stv_code.isClickable = false
                            stv_code.text = "${it}秒后获取"
                        }
                    }
                )

                getVerificationCode()
                // This locks the button at once instead of waiting for the first countdown tick.
                stv_code.isClickable = false
            }
        }

        confirm.setOnClickListener {
            if (edt_phone.text.toString().isBlank()) {
                showToast("请输入手机号")
                return@setOnClickListener
            } else if (edt_code.text.toString().isBlank()) {
                showToast("请输入验证码")
                return@setOnClickListener
            }

            // The number goes through no isMobileNO check on this path, only the blank check
            // above.
            viewModel.modifyPhoneNumber(edt_code.text.toString(),edt_phone.text.toString()){
                if(it.code==1000){
                    showToast("更换手机号成功！")
                    setResult(1002)
                    finish()
                }
            }
        }

    }

    fun checkPhone(): Boolean {
        // Blank input is rejected before isMobileNO is consulted, and both failures show the same
        // toast.
        if (!edt_phone.text.toString().isBlank() && isMobileNO(edt_phone.text.toString())) {
            return true
        } else {
            showToast("请输入正确的手机号")
        }
        return false
    }

    fun getVerificationCode() {
        viewModel.getVerificationCode(edt_phone.text.toString(),4) {
            // loading(false) runs only inside this callback, so the indicator stays visible until
            // the request answers.
            latestCode = it
            loading(false)
        }
    }

}
