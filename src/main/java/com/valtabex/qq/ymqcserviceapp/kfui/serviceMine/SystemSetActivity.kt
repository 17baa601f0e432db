/*
 * Settings screen that connects each row to an action: opening the feedback, about, agreement and
 * privacy screens, clearing the cache, and deregistering the account. onCreate only binds click
 * listeners. logoutAccount builds a confirm dialog and wires its buttons each time it is shown.
 * Confirming calls the view model's exitAccount with App.userId, and its callback resets the login
 * state and returns to the login screen.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.android.common.localCache
import com.valtabex.android.common.utils.DataCleanManagerUtils
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.my.AboutUsActivity
import com.valtabex.qq.ymqcserviceapp.utils.DocumentWebPreviewActivity
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import androidx.lifecycle.ViewModelProvider

class SystemSetActivity : BaseActionBarActivity() {

    /**
     * NewInstanceFactory builds a plain instance that is not stored in this activity's
     * ViewModelStore, so it is not kept across configuration changes. Being lazy, it is only
     * created the first time the confirm button is tapped.
     */
    private val viewModel: BusinessMineViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_set)
        setActionBarTitle("系统设置")
        findViewById<TextView>(R.id.tv_logout_account).setOnClickListener {
            logoutAccount()
        }
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener {
            startActivity<FeedBackActivity>()

        }
        findViewById<TextView>(R.id.tv_about_us).setOnClickListener {
            startActivity<AboutUsActivity>()
        }
        findViewById<RelativeLayout>(R.id.rl_clear_cache)
            .setOnClickListener {
                // The cache is cleaned synchronously on the main thread before the delay is
                // posted. The spinner then stays up for a fixed 800 ms however long the cleanup
                // took.
                loading(true, "正在清除中...")
                DataCleanManagerUtils.cleanAllCache(this)
                findViewById<RelativeLayout>(R.id.rl_clear_cache).postDelayed(
                    {
                        loading(false)
                        // Once cleared, the size label is blanked rather than recomputed.
                        findViewById<TextView>(R.id.tv_cache_size).let {
                            it.text = ""
                        }
                    }, 800
                )
            }
        findViewById<TextView>(R.id.tv_service_agreement).setOnClickListener {
            // The agreement and privacy rows open the same preview activity and differ only in the
            // URL and title passed as the "path" and "title" extras.
            startActivity<DocumentWebPreviewActivity>(
                "path" to App.agreementUrl,

                "title" to "用户协议"
            )
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            startActivity<DocumentWebPreviewActivity>(
                "path" to App.privacyUrl,

                "title" to "隐私政策"
            )
        }
    }


    fun logoutAccount() {
        // A centred modal over a dimmed background that slides in from the bottom and slides back
        // out the same way.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_logout_prompt)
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
                    // The buttons are looked up and bound inside onShow, from the layer's own
                    // content view, each time the dialog becomes visible.
                    val tvToLogin: TextView = layer.getView(R.id.tv_to_login)
                    val tvCancel: TextView = layer.getView(R.id.tv_cancel)
                    val tvTitle: TextView = layer.getView(R.id.tv_title)
                    tvTitle.text = "注销账号以后，您所有的数据都将被清空，确定要注销该账号吗？"
                    tvToLogin.text = "确定"
                    tvToLogin.setOnClickListener {
                        // The dialog is dismissed before exitAccount is called, so it is already
                        // gone when the callback runs.
                        layer.dismiss()
                        viewModel.exitAccount(App.userId) {
                            // Order matters here. clearAllActivity runs before LoginActivity is
                            // started, so the new screen is opened afterwards. The token is
                            // cleared both in Constant.TOKEN and in the local cache, so neither
                            // copy survives the logout.
                            clearAllActivity()
                            Constant.IS_LOGIN = false
                            Constant.TOKEN = ""
                            localCache(Constant.TOKEN_KEY, "")
                            startActivity<LoginActivity>()
                        }
                    }
                    tvCancel.setOnClickListener {
                        layer.dismiss()
                    }
                }

                // Nothing is held by the dialog, so there is nothing to release on dismiss.
                override fun onDismiss(layer: Layer) {
                }
            })
            .show()
    }
}
