/*
 * Lets the user buy a chosen number of accounts. It loads the unit price and balance, recomputes
 * the total as the quantity field changes, and on the pay button starts a WeChat, Alipay or
 * balance purchase depending on which radio button is checked. The text watcher and the click
 * handler share the amount, unitPrice and payPrice fields. For WeChat, the server's WxEntity is
 * copied into a PayReq and sent through IWXAPI, and the screen closes when an EventBus message
 * reports WeChat or Ali pay success. A balance purchase closes the screen only on response code
 * 1000.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.WxEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_buy_account.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuyAccountActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_account)
        wxInit()
        registerEvent()
        setActionBarTitle("购买账号")
        // Until this callback runs, unitPrice stays 0.0, so any total typed before then is
        // computed as 0.
        viewModelShop.getBuyAccountUnitPriceAndBalance {
            unitPrice = it.data.unitPrice
            tv_account_price.text = "${it.data.unitPrice}元/个"
            can_user_balance.text = "可用余额${it.data.balance}元"
        }
        tv_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Example: typing 3 with a unit price of 2.5 gives amount 3, payPrice 7.5 and a total
            // label of 7.5元; blank text resets both to zero.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNullOrBlank()) {
                    amount = 0
                    payPrice = 0.0
                    tv_total_money.text = "0元"
                } else {
                    amount = s.toString().toInt()
                    payPrice = amount * unitPrice
                    tv_total_money.text = "${payPrice}元"
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        stv_pay.setOnClickListener {
            // A zero amount covers both an empty field and an explicit 0, and blocks all three
            // payment paths.
            if (amount == 0) {
                showToast("购买数量必须大于0！")
            } else {
                // WeChat is checked first, then Alipay; if neither is checked, the account balance
                // is used.
                if (rb_wechat.isChecked) {//微信
                    loading(true)
                    // Amount and unit price are sent as strings and the total as a Double; the
                    // returned data holds the order fields that wechatPay needs.
                    viewModelShop.wxBuyAccount(amount.toString(), payPrice, unitPrice.toString()) {
                        wechatPay(iwxapi!!, it.data)
                        loading(false)
                    }
                } else if (rb_alipy.isChecked) {
                    loading(true)
                    viewModelShop.alipyBuyAccount(amount.toString(), payPrice, unitPrice.toString()) {
                        alipay(it.data)
                        loading(false)
                    }
                } else {
                    loading(true)
                    // Loading is cleared before the server message is shown; the screen stays open
                    // on any code other than 1000, so the user can try again.
                    viewModelShop.balanceBuyAccount(amount.toString(), payPrice, unitPrice.toString()) {
                        loading(false)
                        showToast(it.message)
                        if (it.code == 1000) {
                            finish()
                        }
                    }
                }
            }
        }
    }


    /**
     * Each server field is copied unchanged into the request; packageStr goes into packageValue.
     */
    fun wechatPay(iwxapi: IWXAPI, data: WxEntity) {
        val payReq = PayReq()
        payReq.appId = data.appId
        payReq.partnerId = data.partnerId
        payReq.prepayId = data.prepayId
        payReq.nonceStr = data.nonceStr
        payReq.timeStamp = data.timeStamp
        payReq.packageValue = data.packageStr
        payReq.sign = data.sign
        iwxapi.sendReq(payReq)
    }

    /**
     * Runs on the main thread because it calls finish; either payment success state closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        if (message.state == EventMessage.EventState.WECHAT_PAY_SUCCESS){
            finish()
       }
        if (message.state == EventMessage.EventState.ALI_PAY_SUCCESS){
            finish()
        }
    }

    /**
     * Built directly by NewInstanceFactory instead of through ViewModelProvider.get, so the
     * instance is not kept in the activity's ViewModelStore.
     */
    val viewModelShop: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    var amount = 0
    var unitPrice = 0.0
    var payPrice = 0.0
}
