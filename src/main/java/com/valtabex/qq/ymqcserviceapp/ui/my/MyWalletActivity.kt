/*
 * Shows the wallet balance and links to the income detail, bank card and withdraw screens. On
 * create it wires the click handlers and then fetches page info through ShopManagerViewModel. The
 * fetch callback writes the balance into the view and also caches the balance, name, phone and
 * avatar in App's shared fields. Returning from the withdraw screen with result code 1001 runs the
 * fetch again.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.content.Intent
import android.os.Bundle
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 功能：我的钱包
 */
class MyWalletActivity : BaseActivity() {

    /**
     * Built lazily with NewInstanceFactory, so it is not kept in this activity's ViewModelStore
     * and is first created when getData runs.
     */
    private val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)

        iv_back.setOnClickListener { finish() }
        tv_income_detail.setOnClickListener {
            startActivity<IncomeAndExpensesDetailActivity>()
        }

        tv_my_bank_card.setOnClickListener {
            startActivity<MyBankCardActivity>("type" to 1)
        }

        stv_withdraw.setOnClickListener {
            // Request code 1000 is the value onActivityResult checks before refreshing.
            startActivityForResult<WithdrawActivity>(1000)
        }

        getData()
    }

    private fun getData() {
        // The same callback updates both the label and the App fields, so other screens that read
        // App see whatever the most recent fetch returned.
        viewModelShop.getMyPageInfo {
            tv_account.text = it.data.accountBalance
            App.wallteMoney = it.data.accountBalance
            App.userNickName = it.data.name
            App.userPhoneNumber = it.data.phone
            App.userHeadIcon = it.data.imageHead
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 提现页返回后刷新余额
        if (requestCode == 1000 && resultCode == 1001){
            getData()
        }
    }
}
