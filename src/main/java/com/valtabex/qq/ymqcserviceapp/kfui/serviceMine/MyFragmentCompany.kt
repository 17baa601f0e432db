/*
 * Shows the "mine" page for a company account, filled from the business info that
 * BusinessMineViewModel fetches. When the view is created, the full record is loaded once: name,
 * avatar, expiry date and status markers go on screen, and the name, avatar, mobile and area phone
 * are copied into shared App fields. On resume, the name and avatar are fetched again only when
 * App.updateBusinessMine is set. The rest of the screen is click handlers that open other screens,
 * dial the area phone, or log out.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.clock.SmartClockActivity
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.PersonalInfoActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.ToCertificationMyBusinessActivity
import com.valtabex.qq.ymqcserviceapp.utils.getDateOne
import com.hyphenate.chat.EMClient
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

class MyFragmentCompany : BaseFragment() {
    /**
     * 创建View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine_company, container, false)
    }

    /**
     * 初始化数据
     */
    override fun onResume() {
        super.onResume()
        // The refetch is driven by the shared App.updateBusinessMine flag, so a plain return to
        // this page costs no request.
        if (App.updateBusinessMine) {
            viewModel.getBusinessInfo {
                App.userNickName = it.data.companyName
                App.userHeadIcon = it.data.image2
                // Only the name and avatar are refreshed here; expiry, status and phone values
                // stay as the first load in onViewCreated left them.
                requireView().findViewById<TextView>(R.id.tv_user_name).text = it.data.companyName
                loadImage(it.data.image2, requireView().findViewById<CircleImageView>(R.id.business_icon))
            }
            // The flag is cleared as soon as the request is issued, before its callback runs.
            App.updateBusinessMine = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback fills the App fields that other code reads, including App.areaPhone, which
        // the phone button below depends on.
        viewModel.getBusinessInfo {
            App.userNickName = it.data.companyName
            App.userHeadIcon = it.data.image2
            App.userPhoneNumber = it.data.mobile
            App.areaPhone = it.data.areaPhone
            requireView().findViewById<TextView>(R.id.tv_user_name).text = it.data.companyName
            loadImage(it.data.image2, requireView().findViewById<CircleImageView>(R.id.business_icon))
            // The end time is formatted by getDateOne and followed by a fixed expiry suffix.
            requireView().findViewById<TextView>(R.id.tv_company_period_of_validity).text = "${getDateOne(it.data.endTime)}到期"
            // Status "3" only ever shows the expired badge; nothing here hides it again.
            if (it.data.status == "3") {
                requireView().findViewById<ShapeTextView>(R.id.stv_have_expire).visibility = View.VISIBLE
            }
            // Status "1" hides the wait-for-info notice and "2" shows it; any other status leaves
            // whatever visibility the layout set.
            if (it.data.status == "1") {
                requireView().findViewById<TextView>(R.id.wait_perfect_info).visibility = View.GONE
            } else if (it.data.status == "2") {
                requireView().findViewById<TextView>(R.id.wait_perfect_info).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.tv_mine_qukf).setOnClickListener {
            // This needs App.areaPhone to be set already by the business-info callback; if it is
            // still null when tapped, the `!!` throws.
            activity?.callPhone(App.areaPhone!!.toString())
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_click_personal_info).setOnClickListener {
            activity?.startActivity<PersonalInfoActivity>("type" to 2)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_zndk).setOnClickListener {
            activity?.startActivity<SmartClockActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_wdqy_company).setOnClickListener {
            activity?.startActivity<ToCertificationMyBusinessActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_mine_tcdl).setOnClickListener {
            // Logout ends the chat SDK session, clears the in-memory login flag and token, and
            // then blanks each persisted login entry, with the user id set to 0.
            EMClient.getInstance().logout(true)
            Constant.IS_LOGIN = false
            Constant.TOKEN = ""
            localCache(Constant.TOKEN_KEY, "")
            localCache(Constant.USER_TYPE_KEY,"")
            localCache(Constant.USER_PHONE_KEY, "")
            localCache(Constant.USER_PASSWORD_KEY, "")
            localCache(Constant.USER_ID,0)
            // LoginActivity is started before the host activity is finished, so Back cannot return
            // to this logged-in screen.
            activity?.startActivity<LoginActivity>()
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_mine_tgb).setOnClickListener {
            activity?.startActivity<PromotionCoinActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_mine_yqhy).setOnClickListener {
            activity?.startActivity<BusinessInvitationFriendActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_mine_xtsz).setOnClickListener {
            activity?.startActivity<SystemSetActivity>()
        }
    }

    /**
     * The model comes straight from NewInstanceFactory rather than a fragment-scoped
     * ViewModelProvider, so it is not kept in a ViewModelStore; lazy builds it on first use in
     * onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }
}
