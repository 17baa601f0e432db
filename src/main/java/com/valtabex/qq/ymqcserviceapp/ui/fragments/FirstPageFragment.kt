/*
 * Builds the home page. When the view is created it starts two fetches whose callbacks store the
 * position list and the agreement and privacy URLs on App, and it wires the search bar to
 * SearchActivity. It also sets up a three-tab layout that swaps the recommended, regional and
 * all-position fragments into one container. A tab listener keeps currentTabIndex in step and
 * snaps back to it when the third tab is picked without a login. One second later it reads a local
 * flag and, if it is unset, shows the privacy dialog from goToLogin, which sets that flag as soon
 * as the dialog appears.
 */
package com.valtabex.qq.ymqcserviceapp.ui.fragments

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.entity.TabEntity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.AllPositionFragment
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.RegionalPositionFragment
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.SearchActivity
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.SelectionRecommendedFragment
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginViewModel
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModel
import com.valtabex.qq.ymqcserviceapp.utils.DocumentWebPreviewActivity
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class FirstPageFragment : BaseFragment() {

    /**
     * Built straight from the factory, so each fragment instance gets its own ReleaseViewModel
     * that no ViewModelStore keeps across configuration changes.
     */
    private val viewModelRelease by lazy {
        ViewModelProvider.NewInstanceFactory().create(ReleaseViewModel::class.java)
    }

    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(LoginViewModel::class.java)
    }

    /**
     * Index of the last tab the listener accepted, used to restore the tab when a selection is
     * refused.
     */
    private var currentTabIndex = 0

    /**
     * Titles, unselected icons and selected icons are parallel arrays read by the same index, so
     * all three must keep the same length and order as mFragments.
     */
    private val mTitles = arrayOf(
        "精选推荐", "区域职位", "所有职位"
    )
    private val mIconUnselectedIds = arrayOf(
        R.mipmap.jingxuantuijian_g, R.mipmap.quyuzhiwei_g,
        R.mipmap.suoyouzhiwei_g
    )
    private val mIconSelectedIds = arrayOf(
        R.mipmap.jingxuantuijian_r,R.mipmap.quyuzhiwei_r,
        R.mipmap.suoyouzhiwei_r
    )
  private val mFragments = arrayListOf<Fragment>(
      SelectionRecommendedFragment(), RegionalPositionFragment(),
      AllPositionFragment()
  )

  private val mTabEntities = ArrayList<CustomTabEntity>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_first_page, container, false)
  }

  @Subscribe
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
     // 获取首页全部职位
     viewModelRelease.getPositionList(0, 2) {
         //保存一级岗位数据
         App.workPositionEntity=it
     }

     // 获取隐私协议 用户协议
     viewModel.getFirstConfig {
        App.privacyUrl=it.data.privacy.content
        App.agreementUrl=it.data.agreement.content
     }
      requireView().findViewById<LinearLayout>(R.id.ll_search_position).setOnClickListener {
          activity?.startActivity<SearchActivity>()
      }

    for (i in mTitles.indices) {
      mTabEntities.add(TabEntity(mTitles[i], mIconSelectedIds[i], mIconUnselectedIds[i]))
    }
    // The tab layout hosts mFragments in first_content_layout and switches between them by tab
    // position.
    requireView().findViewById<CommonTabLayout>(R.id.tabLayout_work).setTabData(mTabEntities, activity, R.id.first_content_layout, mFragments)

    // Applies the stored index, which is 0 (the recommended tab) on first creation.
    requireView().findViewById<CommonTabLayout>(R.id.tabLayout_work).currentTab=currentTabIndex


    //点击监听判断是否登录  默认显示精选推荐未登录也可以看到
    requireView().findViewById<CommonTabLayout>(R.id.tabLayout_work).setOnTabSelectListener(object : OnTabSelectListener {
          override fun onTabSelect(position: Int) {
            // With three tabs, only position 2 (all positions) is gated here. For example, tapping
            // it while Constant.IS_LOGIN is false sets the tab back to currentTabIndex and leaves
            // that index unchanged.
            if (position == 2 || position == 3) {
              if (!Constant.IS_LOGIN) {
                requireView().findViewById<CommonTabLayout>(R.id.tabLayout_work).currentTab=currentTabIndex
                return
              } else {
                currentTabIndex = position
              }
            } else {
              currentTabIndex = position

            }
          }

          override fun onTabReselect(position: Int) {

          }
        })
        // Runs once, one second after view creation. getLocalCache falls back to false, so on a
        // fresh install the dialog is shown.
        Handler().postDelayed(Runnable { //首次弹出是否同意隐私政策对话框
            Constant.isFirstPop=getLocalCache("isTopFirst", false)
            if (!Constant.isFirstPop) { //之前未弹出过
                goToLogin()
            }
            return@Runnable
        }, 1000)
  }


  /**
   * Shows the privacy prompt centred on a dimmed background, sliding in and out from the bottom.
   */
  fun goToLogin() {

    AnyLayer.dialog(activity as Context)
        .contentView(R.layout.pop_privacy_prompt)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .contentAnimator(object : Layer.AnimatorCreator {
          override fun createInAnimator(target: View?): Animator {
            return AnimatorHelper.createBottomInAnim(target)
          }

          override fun createOutAnimator(target: View?): Animator {
            return AnimatorHelper.createBottomOutAnim(target)
          }
        })
        .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
          override fun onShow(layer: Layer) {
            // The flag is written when the dialog is shown, not when the user agrees, so the
            // prompt does not appear again even if the user leaves without choosing.
            localCache("isTopFirst",true)
            val tv_not_use = layer.getView<TextView>(R.id.tv_not_use)
            val tv_agree = layer.getView<TextView>(R.id.tv_agree)
            val tvAgreement = layer.getView<TextView>(R.id.tv_agreement)
            val tvPrivacy = layer.getView<TextView>(R.id.tv_privacy)
            tv_agree.setOnClickListener {
              layer.dismiss()
            }
            tv_not_use.setOnClickListener {
              layer.dismiss()
              // Declining closes the hosting activity as well as the dialog.
              activity?.finish()
            }
            tvAgreement.setOnClickListener {
              // Reads App.agreementUrl at click time, so it uses whatever getFirstConfig has
              // stored by then, and the dialog is dismissed after launching.
              activity?.startActivity<DocumentWebPreviewActivity>("path" to App.agreementUrl,"title" to "用户协议")
              layer.dismiss()
            }
            tvPrivacy.setOnClickListener {
              // Same as the agreement link, but with App.privacyUrl and the privacy title.
              activity?.startActivity<DocumentWebPreviewActivity>("path" to App.privacyUrl,"title" to "隐私政策")
              layer.dismiss()
            }
          }

          override fun onDismiss(layer: Layer?) {

          }


        }).show()

  }

}
