/*
 * Lets the user withdraw wallet money to a bank card, an Alipay account or WeChat, chosen with a
 * radio group that sets `type` and shows the matching row. `onCreate` wires listeners and loads
 * any saved Alipay account. The confirm button checks the destination for the current `type`, then
 * calls `startWithdraw` with the amount and the stored `account`, `accountName` and `bankCardId`.
 * Those fields are filled either by the Alipay lookup or by results returned from the card and
 * Alipay screens. WeChat login results arrive as EventBus messages and update the shared
 * `App.wxName`.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.BindPhoneActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.valtabex.qq.ymqcserviceapp.wxapi.WxViewModel

import kotlinx.android.synthetic.main.activity_withdraw.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult

class WithdrawActivity : BaseActionBarActivity() {
    /**
     * Stays 0 until a card screen returns result 1004; the bank branch of the confirm button
     * refuses to submit while it is 0.
     */
    var bankCardId: Int = 0
    /**
     * Set from the amount field only when confirm is pressed; it is not read elsewhere in this
     * class.
     */
    var price: Double = 0.0

    /**
     * Built directly with `NewInstanceFactory` on first use rather than through
     * `ViewModelProviders`, as `viewModelWx` is.
     */
    internal val viewModel: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    private val viewModelWx: WxViewModel by lazy {
        ViewModelProviders.of(this).get(WxViewModel::class.java)
    }


    var account: String = "" //支付宝账户
    var accountName: String = "" //支付宝姓名

    var type: Int = 2     //  1 银行卡 2 支付宝 3 微信

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        setActionBarTitle("提现")
        // The hint shows the balance cached in `App` at creation; a later change to
        // `App.wallteMoney` does not update this hint.
        edt_input_money.setHint("可提现" + App.wallteMoney + "元")

        registerEvent()
        wxInit()
        initView()
        initListener()
        // A null `data` means no saved Alipay account, so the add prompt shows and `account` stays
        // blank, which blocks an Alipay withdrawal until one is added.
        viewModel.getAlipayAccount {
            if (it.data == null) {
                tv_add_alipy.visibility = View.VISIBLE
                ll_alipy_info.visibility = View.GONE
            } else {
                tv_add_alipy.visibility = View.GONE
                ll_alipy_info.visibility = View.VISIBLE
                account = it.data.acount
                accountName = it.data.name
                tv_alipy_account.setText(accountName + "(" + account + ")")
            }

        }
    }

    private fun initListener() {
        // Shows the cached WeChat name if one exists; a click starts login only while no name is
        // known.
        if (!App.wxName.isNullOrBlank()) {
            tv_bind_wechat.text = "${App.wxName}"
        }
        tv_bind_wechat.setOnClickListener {
            if(App.wxName.isNullOrBlank()){
                wxLogin()
            }
        }
        tv_bank_number.setOnClickListener {
            // Opens the card list with request code 1000; the chosen card returns through
            // `onActivityResult` with result 1004.
            startActivityForResult<MyBankCardActivity>(1000, "type" to 2)
        }
        rl_alipy.setOnClickListener {
            // Passes the current Alipay details so the next screen can show them; the edited
            // values come back with result 1003.
            startActivityForResult<AddAlipyAccountActivity>(1000, "account" to account, "accountName" to accountName)
        }
        edt_input_money.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Caps the amount at two decimals. For "12.345", `posDot` is 2 and 6 - 2 - 1 = 3 > 2,
            // so the char at index 5 is deleted, giving "12.34". Editing `s` here runs this
            // watcher again, so each pass removes one extra digit until two remain.
            override fun afterTextChanged(s: Editable?) {
                // 判断小数点后只能输入两位
                val text = s.toString().trim()
                // 查找小数点的位置
                val posDot = text.indexOf(".")
                // 没找到小数点
                if (posDot < 0) {
                    // Whole numbers need no trimming.
                    return
                }
                // 找到小数点，则只能输入两位小数
                if (text.length - posDot - 1 > 2) {
                    // 删除多余输入的字
                    s!!.delete(posDot + 3, posDot + 4)
                }
            }
        })
        // Each destination passes all three stored identifiers, whatever `type` is; only the
        // pre-check differs between branches.
        stv_confirm_add.setOnClickListener {
            var moneyStr = edt_input_money.text.toString()
            // Empty or non-numeric text gives null here, so no request is sent.
            if (moneyStr.toDoubleOrNull() == null) {
                showToast("请输入提现金额！")
                return@setOnClickListener
            }
            price = moneyStr.toDouble()
            when (type) {
                1 -> {
                    // Bank withdrawals need a card id from result 1004.
                    if (bankCardId == 0) {
                        showToast("请先选择提现到的银行！")
                        return@setOnClickListener
                    }
                    loading(this, true)
                    viewModel.startWithdraw(
                        account,
                        bankCardId,
                        accountName,
                        price,
                        type
                    ) {
                        loading(this, false)
                        showToast(it.message)
                        if (it.code == 1000) {
                            setResult(1001)
                            finish()
                        }
                    }
                }
                2 -> {
                    // Alipay withdrawals need an account from the lookup in `onCreate` or from
                    // result 1003.
                    if (account.isBlank()) {
                        showToast("请先添加支付宝账户！")
                        return@setOnClickListener
                    }
                    loading(this, true)
                    viewModel.startWithdraw(
                        account,
                        bankCardId,
                        accountName,
                        price,
                        type
                    ) {
                        loading(this, false)
                        showToast(it.message)
                        if (it.code == 1000) {
                            setResult(1001)
                            finish()
                        }
                    }
                }
                // WeChat has no local pre-check; a missing binding is reported by the server
                // response.
                3 -> {
                    loading(this, true)
                    viewModel.startWithdraw(
                        account,
                        bankCardId,
                        accountName,
                        price,
                        type
                    ) {
                        loading(this, false)
                        showToast(it.message)
                        // 1000 closes with result 1001, as in the other branches, and 9999
                        // starts WeChat login again. Any other code leaves the screen open after
                        // the toast.
                        if (it.code == 1000) {
                            setResult(1001)
                            finish()
                        }else if(it.code == 9999){
                            // 微信未绑定，重新发起微信登录
                            wxLogin()
                        }

                    }
                }
            }

        }
    }

    private fun initView() {
        // Maps each radio button to `type` (alipay 2, bank 1, WeChat 3) and shows only that
        // destination's row. The default `type` of 2 matches the Alipay row before any change.
        rg_alipy_type.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    rb_alipy.getId() -> {
                        type = 2
                        rl_weChat_bind.visibility = View.GONE
                        rl_alipy.visibility = View.VISIBLE
                        rl_bank.visibility = View.GONE
                    }
                    rb_bank_card.id -> {
                        type = 1
                        rl_weChat_bind.visibility = View.GONE
                        rl_alipy.visibility = View.GONE
                        rl_bank.visibility = View.VISIBLE
                    }
                    rb_WeChat.getId() -> {
                        type = 3
                        rl_weChat_bind.visibility = View.VISIBLE
                        rl_alipy.visibility = View.GONE
                        rl_bank.visibility = View.GONE

                    }
                }
            }
        })
    }

    /**
     * Branches on `resultCode` alone, so any launched screen returning one of these codes is
     * handled the same way whatever `requestCode` was used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            1003 -> {
                // Assumes result 1003 always comes with an Intent; a null `data` throws here.
                account = data!!.getStringExtra("account") //支付宝账户
                accountName = data.getStringExtra("accountName") //支付宝姓名
                tv_add_alipy.visibility = View.GONE
                ll_alipy_info.visibility = View.VISIBLE
                tv_alipy_account.setText(accountName + "(" + account + ")")
            }
            1004 -> {
                var bankName = data!!.getStringExtra("bankName")
                var bankNum = data.getStringExtra("bankNum")
                // A missing `bankId` extra gives 0, which keeps the bank branch blocked.
                bankCardId = data.getIntExtra("bankId", 0)
                tv_bank_number.setText(bankName + "(" + bankNum + ")")
            }
            // Result 101 refreshes the cached user info.
            101 -> {
                getUserInfo()
            }

        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        // Only updates the `App` fields when the code is 1000; the screen itself is not redrawn
        // here.
        viewModel.getMyPageInfo() {
            if (it.code == 1000) {
                App.wallteMoney = it.data.accountBalance
                App.wxName = it.data.wxName
            }
        }

    }

    /**
     * Runs on the main thread, so the view updates below need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        when (eventMessage.state) {
            // Either login success closes this screen after hiding the spinner.
            EventMessage.EventState.LOGIN_SUCCESS, EventMessage.EventState.WECHAT_LOGIN_OK -> {
                loading(this,false)
                finish()
            }
            EventMessage.EventState.TEST_COMMENT_VISIBLE -> {
                // The event object is cast to `String` and passed to WeChat login with mode 2; any
                // other payload type throws.
                viewModelWx.weChatLogin(eventMessage.`object` as String, 2) {
                    when (it.status) {
                        2 -> {//用户没绑定手机号，跳转绑定手机号界面
                            // Request code 100 is not among the codes `onActivityResult` handles;
                            // the `"withdraw"` type is passed on to the bind screen.
                            startActivityForResult<BindPhoneActivity>(
                                100,
                                "openId" to it.openid,
                                "unionid" to it.unionid,
                                "type" to "withdraw",
                                "wxName" to it.wxName
                            )
                        }
                        else -> {
                            // The name is stored in `App` before it is checked, so a blank name
                            // still replaces the cached one but leaves the label unchanged.
                            App.wxName = it.user.wxName
                            if(!App.wxName.isNullOrBlank()){
                                tv_bind_wechat.text = "${App.wxName}"
                            }
                        }
                    }
                }
            }
            EventMessage.EventState.WECHAT_LOGIN_ERR -> {
                loading(this, false)
            }

        }
    }
}
