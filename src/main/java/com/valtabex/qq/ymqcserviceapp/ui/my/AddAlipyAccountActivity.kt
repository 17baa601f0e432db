/*
 * Lets the user enter or edit an Alipay account and real name, prefilled from the launching
 * intent's extras, and saves them through the shop manager view model. On success it returns both
 * values to the caller with result code 1003 and then closes.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.android.synthetic.main.activity_add_alipy_account.*

class AddAlipyAccountActivity : BaseActionBarActivity() {
    var account = ""
    var accountName = ""
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_alipy_account)
        setActionBarTitle("支付宝账号")
        // The same extra keys, account and accountName, are written back into the result intent
        // below; an absent extra yields null and leaves the field empty.
        edt_input_account.setText(intent.getStringExtra("account"))
        edt_input_name.setText(intent.getStringExtra("accountName"))
        stv_save.setOnClickListener {
            account = edt_input_account.text.toString()
            accountName = edt_input_name.text.toString()
            // Checks run in order, so a blank account is reported before a blank name; a value of
            // only whitespace counts as blank.
            if (account.isBlank()) {
                showToast("请输入支付宝账号！")
            } else if (accountName.isBlank()) {
                showToast("请输入真实姓名！")
            } else {
                // The loading indicator is shown before the request and hidden only inside the
                // success callback, which also toasts the response message.
                loading(this, true)
                viewModel.addAlipayAccount(account, accountName, "1") {
                    loading(this, false)
                    showToast(it.message)
                    val intent = Intent()
                    intent.putExtra("account", account)
                    intent.putExtra("accountName", accountName)
                    setResult(1003, intent)
                    finish()
                }
            }
        }
    }
}
