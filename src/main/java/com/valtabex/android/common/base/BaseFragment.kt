/*
 * A base fragment for subclasses to extend, holding shared lifecycle bookkeeping and small
 * helpers. Resources gathered while the fragment lives are all released together in onDestroy: Rx
 * disposables from addDisposable, coroutine jobs from addJob or dismissLoading, and the EventBus
 * registration from registerEvent. setUserVisibleHint records visibility and then calls the
 * overridable lazyLoad. The other helpers wrap the progress dialog, status bar styling, SPUtils
 * storage and starting activities from the application context. iwxapi stays null until wxInit has
 * run.
 */
package com.valtabex.android.common.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.valtabex.android.common.Constant
import com.valtabex.android.common.utils.AndroidBottomSoftBar
import com.valtabex.android.common.utils.SPUtils
import com.valtabex.android.common.utils.SystemBarHelper
import com.maning.mndialoglibrary.MProgressDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import org.greenrobot.eventbus.EventBus
import java.util.Objects

open class BaseFragment : androidx.fragment.app.Fragment() {
    /**
     * Readable from outside but set only inside the class hierarchy, by wxInit.
     */
    var iwxapi: IWXAPI? = null
        protected set
    /**
     * Nothing here sets this, so subclasses must set it for lazyLoad to read it.
     */
    protected var isPrepared: Boolean = false
    protected var isVisibled: Boolean = false
    protected var mCompositeDisposable = CompositeDisposable()
    /**
     * Jobs are only ever added here, never removed; onDestroy cancels every job in the list.
     */
    private val jobList = ArrayList<Job>()

    override fun onResume() {
        super.onResume()
        // requireNonNull throws if the fragment is not attached to an activity when it resumes.
        AutoSize.autoConvertDensityOfGlobal(Objects.requireNonNull(activity))
        // The false argument makes AutoSize adapt to height rather than width.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 667.0f, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads back the hint that super just stored, so it matches isVisibleToUser.
        if (userVisibleHint) {
            isVisibled = true
            lazyLoad()
        } else {
            isVisibled = false
        }
    }

    /**
     * 懒加载
     */
    protected open fun lazyLoad() {
        if (!isPrepared || isVisibled) {
            return
        }
    }


    //设置布局全屏的时候，使用EmptyView
    protected fun setStatusBar(view: View) {
        // The activity!! calls throw if the fragment is detached.
        SystemBarHelper.immersiveStatusBar(activity!!, 0f)
        SystemBarHelper.setHeightAndPadding(activity, view)
        //设置状态栏黑色字体
        SystemBarHelper.setStatusBarDarkMode(activity!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every added disposable and leaves the container usable.
        mCompositeDisposable.clear()
        unregisterEvent()
        if (jobList.isEmpty()) return
        for (job: Job in jobList) {
            job.cancel()
        }
    }

    /**
     * 设置StatusBar文字颜色及icon为暗色或者亮色
     *
     * @param isDark
     */
    protected fun setStatusBarMode(isDark: Boolean) {
        // The light status bar flag exists only from API 23, so older devices get no change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            val window = activity!!.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = window.decorView
            if (!isDark) {
                //亮色，icon和文字变成深色
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                //暗色：icon和文字恢复白色
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    protected fun wxInit() {
        iwxapi = WXAPIFactory.createWXAPI(activity, Constant.WECHAT_APP_ID)
        iwxapi!!.registerApp(Constant.WECHAT_APP_ID)
    }

    protected fun loge(msg: String) {
        // The tag is the runtime subclass name, not BaseFragment.
        Log.e(javaClass.simpleName, msg)
    }

    protected fun logi(msg: String) {
        Log.i(javaClass.simpleName, msg)
    }

    /**
     * 注册订阅
     */
    protected fun registerEvent() {
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * 解除订阅
     */
    protected fun unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    protected fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    /**
     * 加载
     * @param show  true显示加载中，false消失加载导调
     */
    fun loading(show: Boolean) {
        if (show) MProgressDialog.showProgress(activity)
        else MProgressDialog.dismissProgress()
    }

    /**
     * 隐藏加载，延迟800毫秒
     */
    protected fun dismissLoading() {
        // runBlocking returns as soon as the job is launched, so the caller does not wait 800 ms.
        // The job is kept so onDestroy can cancel a dismissal that is still pending.
        runBlocking {
            val job: Job = GlobalScope.launch {
                delay(800)
                MProgressDialog.dismissProgress()
            }
            jobList.add(job)
        }
    }

    protected fun loading(show: Boolean, msg: String) {
        if (show) MProgressDialog.showProgress(activity, msg)
        else MProgressDialog.dismissProgress()
    }

    /**
     * 加入job到list
     * @param job
     */
    protected fun addJob(job: Job) {
        jobList.add(job)
    }

    /**
     * 永久本地存储
     * @param key 键
     * @param defaultValue 默认值
     */

    fun localCache(key: String, defaultValue: Any) {
        // The value passed as defaultValue is the one written under key.
        SPUtils.put(getApplicationContext(), key, defaultValue)
    }

    /**
     * 获取永久本地存储的值
     * @param key
     * @param defaultValue 注入的类型，以及默认值
     * @return 同样类型的值
     */

    protected fun <T> getLocalCache(key: String, defaultValue: T): T {
        // The cast is unchecked, so a stored value of another type fails only where the result is
        // used.
        return SPUtils.get(getApplicationContext(), key, defaultValue) as T
    }

    /**
     * 解决小键盘遮挡輸入框问题
     * @param view
     */
    protected fun assistActivity(view: View) {
        AndroidBottomSoftBar.assistActivity(view, activity)
    }

    /**
     * activity之间跳转
     * @param cls
     */

    protected fun startActivity(cls: Class<*>) {
        val intent: Intent = Intent(getApplicationContext(), cls)
        // NEW_TASK is needed because the start goes through the application context, not an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        getApplicationContext().startActivity(intent)
    }

    protected fun getApplicationContext(): Context {
        // Throws when the fragment has no context, for example after it is detached.
        return Objects.requireNonNull(context)!!.applicationContext
    }

}
