/*
 * Shows the signed-in user's profile page: balance, avatar, name, region and two account counts.
 * The data comes from ShopManagerViewModel.getMyPageInfo each time the fragment resumes and again
 * on pull-to-refresh. Each result is written into the views and into static fields on App, where
 * other screens can read it. Click handlers open the related activities, and the logout row clears
 * the stored session before going to LoginActivity.
 */
package com.valtabex.qq.ymqcserviceapp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.BuyAccountActivity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.SubmitListActivity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.SystemSetActivity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.AreaManagerActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.MyInterviewRollCallActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.MyWalletActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.PersonalInfoActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ReplaceFindBusinessActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.ui.report.ReportManagerActivity
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built straight from NewInstanceFactory, not through a ViewModelProvider bound to this
     * fragment, so no ViewModelStore keeps it and it lasts only as long as this fragment object;
     * the first use, in onResume, creates it.
     */
    private val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume, not once in onViewCreated, refreshes the figures when the
        // user returns from screens such as BuyAccountActivity or PersonalInfoActivity.
        getData()
    }

    private fun getData() {
        viewModelShop.getMyPageInfo {
            val moneyEntity = it
            tv_wallet_money.text = moneyEntity.data.accountBalance
            val imageHead = it.data.imageHead
            loadImage(imageHead, civ_head_icon as ImageView)
            tv_user_name.text = moneyEntity.data.name
            tv_user_area.text = moneyEntity.data.region
            remain_account.text = moneyEntity.data.account.toString()
            have_user_account.text = moneyEntity.data.surplusAccount.toString()
            App.wallteMoney = moneyEntity.data.accountBalance
            App.userNickName=moneyEntity.data.name
            App.userPhoneNumber=moneyEntity.data.phone
            App.userHeadIcon = moneyEntity.data.imageHead
            App.wxName = moneyEntity.data.wxName
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rl_click_personal_info.setOnClickListener {
            // The extra key "type" carries 1 here and for SubmitListActivity and
            // MyInterviewRollCallActivity, and 2 for ReplaceFindBusinessActivity; the receiving
            // activity decides what the value selects.
            activity?.startActivity<PersonalInfoActivity>("type" to 1)
        }
        tv_mine_tbmd.setOnClickListener {
            activity?.startActivity<SubmitListActivity>("type" to 1)

        }
        tv_mine_msmd.setOnClickListener {
            activity?.startActivity<MyInterviewRollCallActivity>("type" to 1)

        }
        ll_wdjl.setOnClickListener {//我的奖励
            activity?.startActivity<MyWalletActivity>()
        }
        tv_mine_jbgl.setOnClickListener {
            activity?.startActivity<ReportManagerActivity>()
        }
        tv_to_buy_account.setOnClickListener {// 购买账户
            activity?.startActivity<BuyAccountActivity>()
        }

        tv_mine_qygl.setOnClickListener {//区域管理
            activity?.startActivity<AreaManagerActivity>()
        }

        tv_mine_dzqy.setOnClickListener {
            activity?.startActivity<ReplaceFindBusinessActivity>("type" to 2)
        }
        tv_mine_xtsz.setOnClickListener {
            activity?.startActivity<SystemSetActivity>()
        }
        tv_mine_tcdl.setOnClickListener {
            // Logout first resets the in-memory login flag and token, then overwrites each
            // persisted credential with an empty string, or 0 for the user id.
            Constant.IS_LOGIN = false
            Constant.TOKEN = ""
            localCache(Constant.TOKEN_KEY, "")
            localCache(Constant.USER_TYPE_KEY, "")
            localCache(Constant.USER_PHONE_KEY, "")
            localCache(Constant.USER_PASSWORD_KEY, "")
            localCache(Constant.USER_ID, 0)
            activity?.startActivity<LoginActivity>()
            // Finishing the host activity after starting LoginActivity takes this page off the
            // back stack, so Back from the login screen does not return here.
            activity?.finish()
        }
        // The fragment is its own refresh listener, so a pull gesture calls onRefresh below.
        srl_mine.setOnRefreshListener(this)
    }

    override fun onRefresh() {
        // stopRefresh runs only inside this callback, so the spinner keeps showing until the
        // request answers.
        viewModelShop.getMyPageInfo {
            stopRefresh()
            tv_wallet_money.text = it.data.accountBalance
            val data = it.data
            loadImage(data.imageHead, civ_head_icon as ImageView)
            tv_user_name.text = data.name
            tv_user_area.text = data.region
            remain_account.text = data.account.toString()
            have_user_account.text = data.surplusAccount.toString()
            // Only the name, phone and avatar go to App here; App.wallteMoney and App.wxName keep
            // the values from the last getData call.
            App.userNickName=data.name
            App.userPhoneNumber=data.phone
            App.userHeadIcon = data.imageHead
        }
    }

    /**
     * The ?.let covers the synthetic lookup returning null when the view is gone by the time the
     * response arrives; then no hide is scheduled.
     */
    private fun stopRefresh() {
        //延迟800毫秒停止刷新
        srl_mine?.let { it.postDelayed({ it.isRefreshing = false }, 800) }
    }

}
