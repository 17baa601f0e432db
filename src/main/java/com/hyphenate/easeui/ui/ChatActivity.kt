package com.hyphenate.easeui.ui

import android.content.Intent
import android.os.Bundle

import com.hyphenate.easeui.R

/**
 * Chat activity
 * */
class ChatActivity: EaseBaseActivity() {

    private var chatFragment: EaseChatFragment? = null
    private var toChatUsername: String = ""


    /**
     * set up the chat fragment for the user passed in the intent
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        activityInstance = this

        // read the user id and create the ease chat fragment
        toChatUsername = intent.getStringExtra("userId")
        chatFragment = EaseChatFragment()
        // pass parameters to chat fragment
        chatFragment!!.arguments = intent.extras
        // add chat fragment to container
        supportFragmentManager.beginTransaction().add(R.id.container, chatFragment!!).commit()
    }

    public fun getToChatUsername(): String {
        return toChatUsername
    }

    companion object {
        /**
         * the currently created ChatActivity instance
         */
        private var activityInstance: ChatActivity? = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clear the static reference so the destroyed activity is not kept alive.
        activityInstance = null
    }

    override fun onNewIntent(intent: Intent) {
        // Same user: stay on the current chat page,
        // otherwise restart the activity for the new user ID
        val username = intent.getStringExtra("userId")
        if(toChatUsername == username)
            super.onNewIntent(intent)
        else{
            // A different user needs a fresh fragment built from the new extras, so this page
            // closes and restarts with the incoming intent.
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Super is not called, so closing the page is left to the fragment.
        chatFragment!!.onBackPressed()
    }
}
