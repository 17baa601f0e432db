/*
 * Hosts the main screen: a five-tab bar that swaps fragments into a content container, plus
 * location startup, permission handling and event-bus reactions. onCreate builds tab entities from
 * parallel title and icon arrays, binds them with one of two fragment lists picked by App.type,
 * and allows tabs 2 and 3 only after login. Location starts either from the permission result or
 * from onResume after an onStop; the two paths share App.isLocationSuccess and App.isWakeStop. A
 * location fix stores App.CITY_NAME and posts LOCATION_SUCCESS, and login events copy
 * App.TEST_AREA_NAME from the local cache.
 */
package com.valtabex.qq.ymqcserviceapp.kfui

import android.animation.Animator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.valtabex.android.common.Constant
import com.valtabex.android.common.getLocalCache
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.entity.TabEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.ResumeServiceFragment
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.MyReleaseFragment
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceFirstFragment
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.MyFragmentCompany
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.MyFragmentService
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.fragments.MessageFragment
import com.valtabex.qq.ymqcserviceapp.ui.fragments.ReleaseFragment
import com.valtabex.qq.ymqcserviceapp.ui.my.ToCertificationMyBusinessActivity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import kotlinx.android.synthetic.main.activity_service_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class ServiceMainActivity : BaseActivity() {
    /**
     * Last tab the user was allowed to stay on; the listener switches back to it when a login-only
     * tab is picked while logged out.
     */
    private var currentTabIndex = 0
    /**
     * Titles, both icon arrays and both fragment lists are parallel by tab position, and
     * forEachIndexed indexes the icon arrays with each title's index, so they need at least as
     * many entries as mTitles. The middle entry has no title and uses the same icon in both
     * states.
     */
    private val mTitles = arrayOf("职位","简历","","消息","我的")

    private val mIconUnselectedIds = arrayOf(
        R.mipmap.icin_zhiwei, R.mipmap.icon_jianli, R.mipmap.translate_icon,
        R.mipmap.icon_xiaoxi, R.mipmap.icon_wode
    )
    private val mIconSelectedIds = arrayOf(
        R.mipmap.icin_zhiwei_pre, R.mipmap.icon_jianli_pre, R.mipmap.translate_icon,
        R.mipmap.icon_xiaoxi_pre, R.mipmap.icon_wode_pre
    )
    /**
     * Both lists are built with the activity, though onCreate binds only one of them.
     */
    private var mServiceFragments = arrayListOf<Fragment>(
            ServiceFirstFragment(),
            ResumeServiceFragment(),
            ReleaseFragment(),
            MessageFragment(),
            MyFragmentService()
    )
    private var mCompanyFragments = arrayListOf<Fragment>(
        MyReleaseFragment(),
        ResumeServiceFragment(),
        ReleaseFragment(),
        MessageFragment(),
        MyFragmentCompany()
    )
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_main)
        setStatusBarDarkMode()
        registerEvent()
        mTitles.forEachIndexed { index, s ->
            mTabEntities.add(TabEntity(mTitles[index], mIconSelectedIds[index], mIconUnselectedIds[index]))
        }
        // Only "3" and "4" bind fragments; any other App.type leaves the tab layout without tab
        // data.
        if (App.type == "3") {
            tabLayout_service.setTabData(mTabEntities, this, R.id.content_layout_service, mServiceFragments)
        } else if (App.type == "4") {
            tabLayout_service.setTabData(mTabEntities, this, R.id.content_layout_service, mCompanyFragments)
        }
        tabLayout_service.currentTab = currentTabIndex
        tabLayout_service.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when{
                    // Example: on tab 1 while logged out, tapping tab 3 sets the bar back to 1 and
                    // currentTabIndex stays 1.
                    position==2 || position ==3 -> {
                        // Not logged in: go back to the previously selected tab
                        if (!Constant.IS_LOGIN) {
                            tabLayout_service.currentTab = currentTabIndex
                            return
                        }
                        currentTabIndex = position
                    }
                    else -> {
                        currentTabIndex = position
                    }
                }

            }

            override fun onTabReselect(position: Int) {

            }

        })
        // The button jumps straight to the untitled middle tab.
        iv_service_release.setOnClickListener {
            tabLayout_service.setCurrentTab(2)
        }
    }

    override fun onResume() {
        super.onResume()
        // isWakeStop is set only in onStop, so this retries location only after the activity has
        // been stopped while location has not succeeded. Clearing the flag means each stop leads
        // to at most one retry.
        if (!App.isLocationSuccess && App.isWakeStop) {
            location()
            App.isWakeStop = false
        }
    }

    override fun onStop() {
        super.onStop()
        App.isWakeStop = true
    }

    fun locationSuccess() {

        // Together with isOnceLocationLatest this asks for a single fix, not continuous updates.
        mClientOption.isOnceLocation = true  //单次定位
        mClientOption.isOnceLocationLatest = true


        // locationClient is force-unwrapped, so it must be non-null when this runs, or a
        // NullPointerException is thrown.
        locationClient!!.setLocationOption(mClientOption)
        //启动定位
        locationClient!!.startLocation()
        //异步获取定位结果
        locationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?)
            {
                // A null location and a location with no city both fall back to the default city.
                val cityName =location?.city ?: "青岛市"  //无定位结果时使用默认城市
                App.CITY_NAME =cityName
                Log.i("cityName", App.CITY_NAME)
                // Subscribers read the city from App.CITY_NAME; the event itself carries an empty
                // payload.
                postEvent(EventMessage.EventState.LOCATION_SUCCESS,"")
            }

        })
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Each result is checked in turn, but only ACCESS_COARSE_LOCATION entries change state.
        if (requestCode == LOCATION_CODE) {
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i] == android.Manifest.permission.ACCESS_COARSE_LOCATION) {
                        // Setting the flag here stops onResume from retrying location.
                        App.isLocationSuccess=true
                        loge("权限被用户允许了")
                        locationSuccess()
                    }
                } else {
                    if (permissions[i] == android.Manifest.permission.ACCESS_COARSE_LOCATION) {
                        // On denial the flag is cleared, so the next onResume that follows an
                        // onStop calls location() again.
                        getAppDetailSettingIntent()
                        loge( "权限被用户拒绝了")
                        toast("定位权限被禁止，相关地图功能将无法使用,请去系统设置里面开启位置或定位权限！")
                        App.isLocationSuccess=false
                    }
                }
            }
        }
    }
    /**
     * Delivered on the main thread; only the two login states are handled, and any other state
     * falls through the when.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.LOGIN_SUCCESS,EventMessage.EventState.WECHAT_LOGIN_OK -> {
                // Copies the cached area unless logged in without one, or a name is already set.
                if (getLocalCache("test_area", "").isBlank() && Constant.IS_LOGIN || App.TEST_AREA_NAME.isNotBlank()) {

                } else{
                    // Because && binds tighter than ||, this runs only when a name is not yet set
                    // and the cache is not blank while logged in. Example: cache "A" and a blank
                    // name give App.TEST_AREA_NAME "A".
                    App.TEST_AREA_NAME = getLocalCache("test_area", "")
                }
            }

        }
    }

    /**
     * Shows the pop_release_prompt layout centered on a dimmed background, sliding in from and out
     * to the bottom; the button handlers are attached in onShow.
     */
    fun showReleasePromptDialog(){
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
                        // Dismisses the dialog before opening ToCertificationMyBusinessActivity;
                        // cancel only dismisses.
                        layer.getView<TextView>(R.id.tv_to_perfect).setOnClickListener {
                            layer.dismiss()
                            startActivity<ToCertificationMyBusinessActivity>()
                        }
                        layer.getView<TextView>(R.id.tv_cancel).setOnClickListener {
                            layer.dismiss()
                        }
                    }

                    override fun onDismiss(layer: Layer) {

                    }
                }).show()

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request and result code pair posts the event; any other result is just passed
        // to super.
        if (requestCode == 122 && resultCode == 133){
            postEvent(EventMessage.EventState.TEST_COMMENT_INVISIBLE,"")
        }
    }
}
