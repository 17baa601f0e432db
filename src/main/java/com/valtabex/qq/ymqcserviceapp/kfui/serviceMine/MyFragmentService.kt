/*
 * Shows the "mine" page for a service account, with its profile data coming from
 * ServiceViewModel.refreshUserInfo. On every resume it refreshes the name, avatar and phone into
 * shared App fields and redraws the name and avatar if the view still exists. onViewCreated only
 * wires click handlers that open other screens or log out, clearing the session in the same order
 * as the company page.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.MyInterviewRollCallActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ReplaceFindBusinessActivity
import com.hyphenate.chat.EMClient
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

class MyFragmentService : BaseFragment() {
    /**
     * 创建View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine_service, container, false)
    }


    /**
     * The model is built directly by NewInstanceFactory, not taken from a fragment-scoped store;
     * lazy creates it on the first resume.
     */
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }

    /**
     * 初始化数据
     */
    override fun onResume() {
        super.onResume()
        // This runs on each resume with no flag check, so each return to the tab issues a fresh
        // request.
        viewModel.refreshUserInfo {
            App.userNickName = it.data.name
            App.userHeadIcon = it.data.imageHead
            App.userPhoneNumber = it.data.phone
            // the reply may come after the tab's view is gone (logged out, the screen left)
            if (view == null) return@refreshUserInfo
            // The view is filled from the App fields set just above, so screen and shared state
            // show the same values.
            loadImage(App.userHeadIcon, requireView().findViewById<CircleImageView>(R.id.civ_head_icon))
            requireView().findViewById<TextView>(R.id.tv_user_name).text = App.userNickName
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.rl_click_personal_info).setOnClickListener {
            activity?.startActivity<PersonalInfoSBActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_mine_tbmd_service).setOnClickListener {
            activity?.startActivity<SubmitListActivity>("type" to 2)

        }
        requireView().findViewById<TextView>(R.id.tv_mine_xtsz_service).setOnClickListener {
            activity?.startActivity<SystemSetActivity>()
        }
        // setOnClickListener replaces the earlier listener on the same view, so this is the
        // handler that runs for that button.
        requireView().findViewById<TextView>(R.id.tv_mine_tbmd_service).setOnClickListener {
            activity?.startActivity<SubmitListActivity>("type" to 2)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_msmd_service).setOnClickListener {
            activity?.startActivity<MyInterviewRollCallActivity>("type" to 2)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_wdzp_service).setOnClickListener {
            // This screen is opened with type 1, while the list screens above use type 2.
            activity?.startActivity<ReplaceFindBusinessActivity>("type" to 1)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_tcdl_service).setOnClickListener {
            // Logout clears the chat session, the in-memory flag and token, and then the persisted
            // login entries, before opening LoginActivity.
            EMClient.getInstance().logout(true)
            Constant.IS_LOGIN = false
            Constant.TOKEN = ""
            localCache(Constant.TOKEN_KEY, "")
            localCache(Constant.USER_TYPE_KEY,"")
            localCache(Constant.USER_PHONE_KEY, "")
            localCache(Constant.USER_PASSWORD_KEY, "")
            localCache(Constant.USER_ID,0)
            activity?.startActivity<LoginActivity>()
            // The host activity is finished so that Back does not lead into a logged-out page.
            activity?.finish()
        }
    }
}
