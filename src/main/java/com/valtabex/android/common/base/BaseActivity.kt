/*
 * Serves as the common base for the app's activities, setting up the system bars, locking portrait
 * orientation, registering with ActivityCollector and creating the RxPermissions helper and an
 * AMap location client in onCreate. Android 8.0 and later reject a fixed orientation on
 * translucent or floating activities, so onCreate and setRequestedOrientation detect such windows
 * through reflection and leave their orientation unset. Every call to getResources reapplies
 * AutoSize density conversion, and onResume applies it again. Rx subscriptions collected through
 * addDisposable are cleared in onDestroy, which also drops any EventBus registration. The WeChat
 * helpers depend on wxInit running first, since they dereference iwxapi with !!.
 */
package com.valtabex.android.common.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.valtabex.android.common.ActivityCollector
import com.valtabex.android.common.AppLifecycleObserver
import com.valtabex.android.common.Constant
import com.valtabex.android.common.aliPay
import com.valtabex.android.common.wechatPay
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.pay.WxConfig
import com.valtabex.android.common.utils.AndroidBottomSoftBar
import com.valtabex.android.common.utils.SystemBarHelper
import com.gw.swipeback.SwipeBackLayout
import com.gw.swipeback.WxSwipeBackLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

/**
 * 基础Activity，处理autoSize布局Activity全局的基类，以及常用的基础业务
 */
open class BaseActivity : AppCompatActivity() {

    //共享RxPermissions
    lateinit var mRxPermissions: RxPermissions
        /**
         * Assigned in onCreate, so reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        protected set

    //RxJava回收池
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Built in initLocationClient from the application context rather than from the activity; it
     * stays null until onCreate has run.
     */
    var locationClient: AMapLocationClient?=null//定位客户端
    val mClientOption = AMapLocationClientOption()//声明定位客户端选项
    private var lm:LocationManager?=null
    val LOCATION_CODE = 0x0001
    private var locationFunc:(()->Unit)?=null //申请定位权限时保存的回调
    var iwxapi: IWXAPI?=null
    fun location(){
        // The grant results come back tagged with LOCATION_CODE, the same code locationPermission
        // uses, so a result handler cannot tell these two requests apart by code.
        ActivityCompat.requestPermissions(this, arrayOf("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_SECURE_SETTINGS", "android.permission.CAMERA"), LOCATION_CODE)
    }
    /**
     * 8.0上透明或浮动主题的页面先修正屏幕方向，再固定为竖屏
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // This has to run before super.onCreate, while the manifest orientation in mActivityInfo
        // can still be reset to unspecified.
        if (Build.VERSION.SDK_INT >= 26) {
            if (isTranslucentOrFloating(this)) {
                fixOrientation(this)
            }
        }
        super.onCreate(savedInstanceState)
        SystemBarHelper.immersiveStatusBar(this, 0f)
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.navigationBarColor = Color.BLACK
        }
        // The assignment goes through the override below, so on API 26 and later a translucent or
        // floating activity silently stays unlocked instead of becoming portrait.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ActivityCollector.addActivity(this)
        mRxPermissions = RxPermissions(this)
        lifecycle.addObserver(AppLifecycleObserver())
        //初始化定位客户端
        initLocationClient()
    }


    /**
     * Drops every orientation request from a translucent or floating window on API 26 and later,
     * including requests from subclasses.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT >= 26 && isTranslucentOrFloating(this)) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    open fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the framework's internal Window styleable array and
            // ActivityInfo.isTranslucentOrFloating by reflection; if any of that lookup fails, the
            // exception is printed and the method reports false.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStyleable = styleableClass.getField("Window").get(null) as IntArray
            val ta = activity.obtainStyledAttributes(windowStyleable)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucentOrFloating
    }

    open fun fixOrientation(activity: Activity): Boolean {
        try {
            // Writes to the activity's private mActivityInfo field directly, so the orientation
            // change takes effect without any platform call; it returns false if the field cannot
            // be read.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(activity) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    protected fun assistActivity(view: View, activity:Activity){
        AndroidBottomSoftBar.assistActivity(view, activity)
    }
    protected fun setStatusBar(view: View){
        SystemBarHelper.immersiveStatusBar(this, 0f)
        SystemBarHelper.setHeightAndPadding(this, view)
        SystemBarHelper.setStatusBarDarkMode(this)
    }
    // 初始化定位客户端
    private fun initLocationClient(){
        //初始化client
        locationClient = AMapLocationClient(applicationContext)
        // Location updates are spaced 10000 ms, or 10 s, apart, address details are requested with
        // each result, a network request times out after 60000 ms, or 60 s, and cached positions
        // are not reused.
        mClientOption.locationMode = AMapLocationMode.Hight_Accuracy
        //设置定位间隔(毫秒)
        mClientOption.setInterval(10000)
        // 设置定位参数
        //设置定位结果中包含地址信息
        mClientOption.isNeedAddress = true
        //设置网络请求超时时间(毫秒)
        mClientOption.httpTimeOut = 60000
        //关闭定位缓存
        mClientOption.isLocationCacheEnable = false
    }
    /**
     * 状态栏字体深色模式
     */
    protected fun setStatusBarDarkMode() {
        SystemBarHelper.setStatusBarDarkMode(this)
    }
    /**
     * 切换状态栏的系统UI样式
     */
    protected fun setStatusBarMode(isDark: Boolean) {
        // Below API 23 this does nothing; because the whole systemUiVisibility value is assigned,
        // flags set earlier, such as those from immersiveStatusBar, are overwritten, and isDark =
        // true resets the value to SYSTEM_UI_FLAG_VISIBLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (!isDark) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    /**
     * 重写getResource方法，按设计图尺寸转换屏幕密度
     */
    override fun getResources(): Resources {//重写getResources()方法
        // The global conversion is applied first, then a second one with 667 as the design size;
        // the false argument tells AutoSize to base that size on height rather than width.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        AutoSizeCompat.autoConvertDensity(super.getResources(), 667f, false) //设计图的宽高
        return super.getResources()
    }

    /**
     * 添加一个Rx订阅到回收池
     */
    fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun onResume() {
        super.onResume()
        // The density is applied again on each resume, as the system can restore its own values
        // while the activity is in the background.
        AutoSize.autoConvertDensityOfGlobal(this)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here lets subclasses call registerEvent without undoing it themselves;
        // clear disposes the pooled subscriptions and leaves the pool usable.
        unregisterEvent()
        mCompositeDisposable.clear()
    }
    protected fun loge(msg: String) {
        Log.e(this.javaClass.simpleName, msg)
    }

    protected fun logi(msg: String) {
        Log.i(this.javaClass.simpleName, msg)
    }
    /**
     * 注册EventBus事件订阅
     */
    protected fun registerEvent(){
        EventBus.getDefault().apply {
            // The check makes repeated calls harmless, because EventBus throws if the same
            // subscriber is registered twice.
            if(!isRegistered(this@BaseActivity)){
                register(this@BaseActivity)
            }
        }
    }
    /**
     * 解除EventBus事件订阅
     */
    protected fun unregisterEvent(){
        EventBus.getDefault().apply {
            if(isRegistered(this@BaseActivity)){
                unregister(this@BaseActivity)
            }
        }
    }
    /**
     * 发布EventBus事件
     */
    protected fun postEvent(state: EventMessage.EventState,event: Any){
        // Each event is wrapped in an EventMessage carrying the given state, so subscribers
        // receive EventMessage rather than the raw object.
        EventBus.getDefault().post(EventMessage(state, event))
    }
    /**
     * 微信初始化
     */
    protected fun wxInit() {
        // wxLogin and wxPay both depend on this having run first; without it their !! on iwxapi
        // throws NullPointerException.
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID)
        iwxapi!!.registerApp(Constant.WECHAT_APP_ID)
    }
    /**
     * 微信登录
     */
    fun wxLogin() {
        SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // The request asks for the snsapi_userinfo scope; its result is delivered outside this
            // activity by the WeChat SDK.
            iwxapi!!.sendReq(this)
        }
    }
    /**
     * 发起微信支付
     */
    protected fun wxPay(wxConfig: WxConfig) {
        wechatPay(this.iwxapi!!, wxConfig)
    }
    /**
     * 发起支付宝支付
     */
    fun alipay(payJson: String) {
        // The Disposable returned by aliPay joins the pool, so the payment flow is disposed when
        // the activity is destroyed.
        addDisposable(aliPay(this, payJson))
    }


    /**
     * 使用SwipeBackLayout封装实现程序的全局滑动关闭功能
     *
     * @param directionMode  设置触发Activity触发滑动关闭的方向
     * @param isSwipeFromEdge 是否仅可以在边缘触发滑动关闭
     */
    protected fun setSwipeBack(directionMode: Int, isSwipeFromEdge: Boolean) {
        // attachToActivity installs the layout into the activity itself, so the local reference is
        // not kept.
        val swipeBackLayout = SwipeBackLayout(this@BaseActivity).apply {
            setDirectionMode(directionMode)
            setSwipeFromEdge(isSwipeFromEdge)
            setMaskAlpha(180)
            setSwipeBackFactor(0.5f)
            attachToActivity(this@BaseActivity)
        }
    }

    /**
     * 使用SwipeBackLayout的变异版WxSwipeBackLayout封装实现程序的全局滑动关闭功能(用于支持仿微信的View滚动延时跟手效果)
     */
    protected fun setWxSwipeBack() {
        // On API 18 exactly, the plain SwipeBackLayout is used; every other version gets the
        // WeChat-style variant, and both only allow a swipe from the left edge.
        val swipeBackLayout = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
            SwipeBackLayout(this@BaseActivity)
        else
            WxSwipeBackLayout(this@BaseActivity)
        swipeBackLayout.apply {
            setDirectionMode(SwipeBackLayout.FROM_LEFT)
            setSwipeFromEdge(true)
            setMaskAlpha(180)
            setSwipeBackFactor(0.5f)
            attachToActivity(this@BaseActivity)
        }
    }
    /**
     * 通用启动Activity
     */
    protected fun startActivity(cls: Class<*>){
        val intent = Intent(applicationContext, cls)
        // The launch goes through the application context instead of this activity, and the
        // platform requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        applicationContext.startActivity(intent)
    }

    /**
     * GPS已开启且有定位权限时执行func，否则申请权限或前往定位设置
     */
    private fun locationPermission(func: (() -> Unit)) {
        //判断GPS是否正常启动
        lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 返回开启
        if (lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // func runs right away only when GPS is on and both fine and coarse location are
            // granted; if GPS is off, the user is sent to location settings and func is neither
            // run nor kept.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                loge("有权限")
                func()
            } else {
                loge("没有权限，申请权限。")
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO), LOCATION_CODE)
                // func is not run at this point; it is held in locationFunc while the permission
                // dialog is pending.
                locationFunc = func
            }
        } else {
            this.toast("系统检测到未开启GPS定位服务")
            var intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            // The settings screen is opened for a result with request code 1315.
            this.startActivityForResult(intent, 1315)
        }
    }
    /**
     * 关闭所有Activity
     */
    fun clearAllActivity(){
        // Relies on every BaseActivity having added itself to ActivityCollector in onCreate.
        ActivityCollector.finishAll()
    }

    /**
     * 前往应用信息界面
     */
    fun getAppDetailSettingIntent() {
        val localIntent = Intent()
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // On API 9 and later this opens the app details screen for this package through a package:
        // URI; the older branch targets the settings app's InstalledAppDetails class by name.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            localIntent.data = Uri.fromParts("package", packageName, null)
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.action = Intent.ACTION_VIEW
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            localIntent.putExtra("com.android.settings.ApplicationPkgName", packageName)
        }
        // This resolves to the platform startActivity(Intent), not the Class overload above, so it
        // launches from this activity with the NEW_TASK flag already set.
        startActivity(localIntent)
    }
}
