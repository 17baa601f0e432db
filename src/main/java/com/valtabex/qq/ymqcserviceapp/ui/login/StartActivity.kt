/*
 * Chooses the first screen at launch. On the first run, marked by the First2 cache flag, it goes
 * straight to LoginActivity. Later launches log out of EMClient, restore the cached token, type,
 * id, account, password and area into Constant and App, and then route. A blank token leads to
 * LoginActivity after 500 ms and type 2 goes directly to MainActivity, while other types first log
 * into chat.
 */
package com.valtabex.qq.ymqcserviceapp.ui.login

import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.valtabex.android.common.Constant
import com.valtabex.android.common.getLocalCache
import com.valtabex.android.common.localCache
import com.valtabex.qq.ymqcserviceapp.MainActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.ServiceMainActivity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import org.jetbrains.anko.startActivity

class StartActivity :  AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_activity)
        initView()
    }

    private fun initView() {
        var localFirst = getLocalCache("First2", false)
        if(!localFirst){
            // The flag is set before navigating, so later launches take the else branch even if
            // this first run never logs in.
            localCache("First2",true)
            startActivity<LoginActivity>()
            finish()

        }else{

            // Clears any earlier chat session so that loginChat starts from a logged-out client.
            EMClient.getInstance().logout(true)
            App.type = getLocalCache(Constant.USER_TYPE_KEY,"")
            Constant.TOKEN = getLocalCache(Constant.TOKEN_KEY,"")
            App.userId = getLocalCache(Constant.USER_ID,0)
            App.userLoginAccount = getLocalCache(Constant.USER_PHONE_KEY,"")
            App.userLoginPassword = getLocalCache(Constant.USER_PASSWORD_KEY,"")
            App.area = getLocalCache(Constant.USER_AREA_NAME,"")
            if(Constant.TOKEN.isBlank()){
                Handler().postDelayed({
                    startActivity<LoginActivity>()
                    finish()
                },500)
            }else{
                // A nonblank cached token alone marks the session as logged in here.
                Constant.IS_LOGIN = true
                Log.i("account", App.type)
                if(App.type=="2"){
                    startActivity<MainActivity>()
                    finish()
                }else{
                    loginChat()
                }
            }
        }
    }

    /**
     * Logs in with the cached account and password. The callbacks use runOnUiThread so their
     * toasts and navigation run on the main thread. On success, types 3 and 4 open
     * ServiceMainActivity, type 2 opens MainActivity, and any other type just finishes.
     */
    private fun loginChat(){
        EMClient.getInstance().login(App.userLoginAccount, App.userLoginPassword, object : EMCallBack {
            //回调
            override fun onSuccess() {
                runOnUiThread{ showToast("环信登陆成功") }
                runOnUiThread{
                    if (App.type == "2") {
                        startActivity<MainActivity>()
                    }else if(App.type == "3"){
                        startActivity<ServiceMainActivity>()
                    }else if(App.type == "4"){
                        startActivity<ServiceMainActivity>()
                    }
                    finish()
                }
            }
            override fun onProgress(progress: Int, status: String) {

            }

            override fun onError(code: Int, error: String) {
                //保存的账号登录聊天失败：回到登录页重新登录
                runOnUiThread{
                    showToast("login failed")
                    startActivity<LoginActivity>()
                    finish()
                }
            }
        })
    }
}
