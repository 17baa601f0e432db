/*
 * Hosts the app's five-tab main screen and the location flow that feeds App's shared city state.
 * Tab titles, icon pairs and fragments are parallel arrays joined by index in onCreate. The tab
 * listener keeps currentTabIndex as the last tab the user was allowed to open. Location starts
 * when the coarse-location permission result arrives, and onStop/onResume set and consume
 * App.isWakeStop so location() runs again after a return, until App.isLocationSuccess holds. Login
 * events, received on the main thread through the event bus, refresh App.TEST_AREA_NAME from the
 * local cache.
 */
package com.valtabex.qq.ymqcserviceapp

import android.Manifest
import android.animation.Animator
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.entity.TabEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getLocalCache
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.fragments.FirstPageFragment
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MessageFragment
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MineFragment
import com.valtabex.qq.ymqcserviceapp.ui.fragments.ReleaseFragment
import com.valtabex.qq.ymqcserviceapp.ui.fragments.SubmissionFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class MainActivity : BaseActivity() {

    /**
     * Index of the last tab the listener accepted; the tab layout snaps back to it when a
     * login-only tab is refused.
     */
    private var currentTabIndex = 0

    /**
     * Index 2 has an empty title and the same icon in both states; the release button wired in
     * onCreate switches to that tab.
     */
    private val mTitles =
        arrayOf("首页", "提报", "", "消息", "我的")
    private val mIconUnselectedIds = arrayOf(
        R.mipmap.icon_shouyei, R.mipmap.icon_tibao,
        R.mipmap.translate_icon, R.mipmap.icon_xiaoxi, R.mipmap.icon_wode
    )
    private val mIconSelectedIds = arrayOf(
        R.mipmap.icon_shouyei_pre, R.mipmap.icon_tibao_pre,
        R.mipmap.translate_icon, R.mipmap.icon_xiaoxi_pre, R.mipmap.icon_wode_pre
    )
    /**
     * Fragment order must match mTitles, since setTabData pairs tabs and fragments by position.
     */
    private val mFragments = arrayListOf<Fragment>(
        FirstPageFragment(),
        SubmissionFragment(),
        ReleaseFragment(),
        MessageFragment(),
        MineFragment()
    )

    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setStatusBarDarkMode()

        registerEvent()

        App.width = windowManager.defaultDisplay.width

        // The icon arrays are indexed over mTitles' range, so all three arrays must be the same
        // length or this loop throws.
        for (i in mTitles.indices) {
            mTabEntities.add(
                TabEntity(
                    mTitles[i],
                    mIconSelectedIds[i],
                    mIconUnselectedIds[i]
                )
            )
        }

        tabLayout.setTabData(mTabEntities, this, R.id.content_layout, mFragments)
        tabLayout.currentTab = currentTabIndex
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

                when (position) {
                    2,3->{
                        // these tabs need a login; otherwise stay on the previous tab
                        if (!Constant.IS_LOGIN) {
                            // Example: while on tab 1 and logged out, tapping tab 3 resets the
                            // layout to tab 1, and currentTabIndex stays 1.
                            tabLayout.currentTab = currentTabIndex
                        } else {
                            currentTabIndex = position
                        }
                    }
                    else->{
                        currentTabIndex = position
                    }
                }


            }

            override fun onTabReselect(position: Int) {

            }
        })
        iv_release.setOnClickListener {
            tabLayout.currentTab = 2
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs location() at most once per stop/resume cycle: onStop sets isWakeStop and this
        // branch clears it. Once location has succeeded, nothing runs.
        if (!App.isLocationSuccess) {
            if (App.isWakeStop) {
                location()
                App.isWakeStop = false
            }
        }

    }

    override fun onStop() {
        super.onStop()
        App.isWakeStop = true
    }

    fun locationSuccess() {
        // Configures a one-shot request for the latest fix; the listener is attached after
        // startLocation, on the same client.
        mClientOption.isOnceLocation = true
        mClientOption.isOnceLocationLatest = true
        locationClient!!.setLocationOption(mClientOption)
        locationClient!!.startLocation()
        // 设置定位监听
        locationClient!!.setLocationListener { amapLocation ->
            val cityName = amapLocation?.city ?: "青岛市"
            // cityName is 青岛市 when the callback's location or its city is null; the value is
            // stored in App, and LOCATION_SUCCESS is posted with an empty payload.
            App.CITY_NAME = cityName
            Log.i("cityName", App.CITY_NAME)
            postEvent(EventMessage.EventState.LOCATION_SUCCESS, "")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            LOCATION_CODE -> {
                // permissions and grantResults are parallel arrays; only the coarse-location entry
                // is acted on, so other permissions in the same request are ignored.
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                            App.isLocationSuccess = true
                            loge("权限被用户允许了")
                            locationSuccess()
                        }
                    } else {
                        // A denial calls getAppDetailSettingIntent, shows a warning and clears
                        // App.isLocationSuccess, so onResume will call location() again after the
                        // next stop.
                        if (permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                            getAppDetailSettingIntent()
                            loge("权限被用户拒绝了")
                            toast(
                                "定位权限被禁止，相关地图功能将无法使用,请去系统设置里面开启位置或定位权限！"
                            )
                            App.isLocationSuccess = false
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {


        when (event.state) {
            EventMessage.EventState.WECHAT_LOGIN_OK, EventMessage.EventState.LOGIN_SUCCESS -> {
                // The cached test area is copied unless App.TEST_AREA_NAME is already set, or the
                // cache is blank while logged in.
                if (!((getLocalCache(this, "test_area", "")
                        .isBlank() && Constant.IS_LOGIN) || App.TEST_AREA_NAME.isNotBlank())
                ) {
                    // Example: logged in, TEST_AREA_NAME blank and the cache holding an area name,
                    // so the name is copied. A blank cache while logged in leaves TEST_AREA_NAME
                    // unchanged.
                    App.TEST_AREA_NAME = getLocalCache(this, "test_area", "")
                }

            }
        }

    }

    /**
     * Shows a centered dialog that slides in from the bottom; both of its buttons only dismiss it.
     */
    fun showReleasePromptDialog() {
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_release_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomOutAnim(target)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    // Click handlers are bound each time the layer is shown, on the views of that
                    // shown layer.
                    val toPerfectView = layer.getView<TextView>(R.id.tv_to_perfect)
                    val cancelView = layer.getView<TextView>(R.id.tv_cancel)
                    toPerfectView.setOnClickListener {
                        layer.dismiss()

                    }
                    cancelView.setOnClickListener {
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer?) {

                }
            })
            .show()
    }
}
