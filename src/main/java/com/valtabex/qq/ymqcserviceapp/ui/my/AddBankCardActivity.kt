/*
 * Collects a bank, account holder name, card number and phone number and submits them as a new
 * bank card through the shop manager view model. The bank is picked in AllBankNameActivity,
 * launched with request code 100, and its result fills bankId, bankName and bankImage in
 * onActivityResult. After a successful add the screen sets result code 1001 and finishes.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.android.synthetic.main.activity_add_bank_card.*
import org.jetbrains.anko.startActivityForResult

class AddBankCardActivity : BaseActionBarActivity() {
    var bankName = ""
    /**
     * Zero means no bank has been chosen yet, and the confirm handler refuses to submit while it
     * stays zero.
     */
    var bankId = 0
    var bankImage = ""
    var accountNo = ""
    var name = ""
    var mobile = ""

    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_card)
        setActionBarTitle("添加银行卡")
        tv_select_bank.setOnClickListener {
            startActivityForResult<AllBankNameActivity>(100)
        }
        stv_confirm_add.setOnClickListener {
            name = tv_real_name.text.toString()
            accountNo = edt_bank_number.text.toString()
            mobile = edt_input_number.text.toString()
            // Validation stops at the first failing field, checked in the order bank, name, card
            // number, mobile, so only one toast is shown per tap.
            if (bankId == 0) {
                showToast("请先选择您要添加的银行名称！")
            } else if (name.isBlank()) {
                showToast("请输入您的账户名！")
            } else if (accountNo.isBlank()) {
                showToast("请输入您的银行卡号！")
            } else if (mobile.isBlank()) {
                showToast("请输入您的手机号！")
            } else {
                viewModel.addBankCard(accountNo,bankId,bankName,bankImage,mobile,name){
                    showToast("添加银行卡成功！")
                    setResult(1001)
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 101, which AllBankNameActivity sets when a row is picked, is accepted;
        // leaving that screen with back gives a cancelled result, so the earlier selection is
        // kept.
        if (requestCode == 100 && resultCode == 101) {
            bankId = data!!.getIntExtra("id", 0)
            bankName = data.getStringExtra("name")
            bankImage = data.getStringExtra("image")
            tv_select_bank.setText(bankName)
        }
    }
}
