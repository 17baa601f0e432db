/*
 * Shows the user's chat conversations, newest first, along with a notice row and a second list
 * backed by a quick adapter. In setUpView the conversations are loaded, sorted and handed to
 * conversationListView, and a connection listener is registered with the chat client. Connection
 * events and refresh requests are all turned into Handler messages, so the error banner and the
 * reload run on the Handler's thread. While the fragment is visible and no account conflict has
 * been recorded, onResume and onHiddenChanged trigger a reload. The conflict flag is saved with
 * the instance state and read back in onViewCreated.
 */
package com.valtabex.qq.ymqcserviceapp.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.valtabex.qq.ymqcserviceapp.R
import com.hyphenate.easeui.ui.ChatActivity
import com.valtabex.qq.ymqcserviceapp.kfui.message.AnnouncementListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.ui.EaseBaseFragment

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.fragment_message.*
import org.jetbrains.anko.startActivity

/**
 * 适配器： BaseQuickAdapter
 */
class MessageFragment : EaseBaseFragment() {
    /**
     * The adapter is created lazily, on its first use in initRecyclerView.
     */
    private val adapter by lazy { Adapter(mutableListOf("Ajax", "Maxsu", "Praka", "Maxsu")) }
    /**
     * Shared with conversationListView through init, so the refresh handler clears and refills
     * this same list rather than replacing it.
     */
    private var conversationList: MutableList<EMConversation> = ArrayList()
    private var listItemClickListener: EaseConversationListItemClickListener? = null
    /**
     * Set when a disconnect is one of the listed account errors; while it is true, showing the
     * fragment again does not reload the list.
     */
    private var isConflict: Boolean = false
    /**
     * Mirrors the last onHiddenChanged value, so onResume skips the reload while the fragment is
     * hidden.
     */
    private var mHidden: Boolean = false

    /**
     * Handler code for a reload, kept apart from 0 and 1, which the connection listener sends for
     * disconnected and connected.
     */
    private val MSG_REFRESH = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tempview = inflater.inflate(R.layout.fragment_message, container, false)
        return tempview
    }
    override fun initView() {

    }
    override fun setUpView() {
        conversationList.addAll(loadConversationList())
        // Hands over the list object itself; later changes to conversationList show after
        // conversationListView.refresh().
        conversationListView.init(conversationList)

        conversationListView.setOnItemClickListener { parent, view, position, id ->
            val conversation = conversationListView.getItem(position)

            Log.i("iamgedd", "${conversation.lastMessage.getStringAttribute("avatar", "")} + 123")
            // Opens the chat screen for the tapped conversation, passing its id as userId and a
            // fixed type of 2.
            startActivity(
                Intent(activity, ChatActivity::class.java)
                    .putExtra("userId", conversation.conversationId())
                    .putExtra("type",2)
            )
        }
        // Removed again in onDestroy; otherwise the client would keep calling into this fragment
        // after it is gone.
        EMClient.getInstance().addConnectionListener(connectionListener)
        // 当把手指放到list列表是关闭键盘
        conversationListView.setOnTouchListener { v, event ->
            hideSoftKeyboard()
            // Returning false leaves the touch unconsumed, so scrolling and item clicks still
            // reach the list.
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A conflict recorded before the fragment was recreated still holds.
        isConflict = savedInstanceState?.getBoolean("isConflict") ?: false
        rl_notice_message.setOnClickListener {
            activity?.startActivity<AnnouncementListActivity>()
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        message_recycle.layoutManager = LinearLayoutManager(activity)   //设置布局管理器
        message_recycle.adapter = adapter
//        设置空布局
        adapter.setEmptyView(View.inflate(activity,
                R.layout.empty_data_layout, null))
    }

    inner class Adapter(list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message, list) {
        override fun convert(holder: BaseViewHolder, item: String) {

        }
    }

    /**
     * Hides the error banner; runs from handler message 1.
     */
    protected fun onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE)
    }

    /**
     * Shows the error banner; runs from handler message 0.
     */
    protected fun onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE)
    }

    fun refresh() {
        // Skips a request when a reload is already queued, so several calls in a row cause a
        // single reload.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH)
        }
    }
    private var connectionListener: EMConnectionListener = object : EMConnectionListener {
        override fun onDisconnected(error: Int) {
            // For these account-level errors only the conflict flag is set and the banner is not
            // shown; any other error code shows the banner through message 0.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.SERVER_SERVICE_RESTRICTED || error == EMError.USER_KICKED_BY_CHANGE_PASSWORD || error == EMError.USER_KICKED_BY_OTHER_DEVICE) {
                isConflict = true
            } else {
                handler.sendEmptyMessage(0)
            }
        }

        override fun onConnected() {
            handler.sendEmptyMessage(1)
        }
    }
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment, and
     * listener callbacks posted here update views on that thread.
     */
    protected var handler: Handler = object : Handler() {
        override fun handleMessage(message: Message) {
            when (message.what) {
                0 -> onConnectionDisconnected()
                1 -> onConnectionConnected()
                MSG_REFRESH -> {
                    conversationList.clear()
                    val conversations = loadConversationList()
                    conversationList.addAll(conversations)
                    conversationListView.refresh()
                }
            }
        }
    }

    protected fun loadConversationList(): MutableList<EMConversation> {
        // get all conversations
        val conversations = EMClient.getInstance().chatManager().allConversations
        val sortList = ArrayList<android.util.Pair<Long, EMConversation>>()
        // read the last message times while holding the conversation map lock
        synchronized(conversations) {
            for (conversation in conversations.values) {
                // Conversations with no messages are dropped, because the sort key is taken from
                // lastMessage.
                if (conversation.allMessages.size != 0) {
                        val l = conversation.lastMessage.msgTime
                        sortList.add(android.util.Pair<Long, EMConversation>(l, conversation))
                }
            }
        }
        try {
            // If sorting throws, the stack trace is printed and the list is returned in the map's
            // own order.
            sortConversationByLastChatTime(sortList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Removes the time keys and keeps the sorted order of the conversations.
        val list = sortList.map {
            it.second
        }.toMutableList()
        return list
    }

    /**
     * sort conversations according time stamp of last message
     */
    private fun sortConversationByLastChatTime(conversationList: List<android.util.Pair<Long, EMConversation>>) {
        Collections.sort(conversationList, object : Comparator<android.util.Pair<Long, EMConversation>> {
            override fun compare(con1: android.util.Pair<Long, EMConversation>, con2: android.util.Pair<Long, EMConversation>): Int {
                // Orders from newest to oldest. With times 100 and 200, compare(100, 200) returns
                // 1, so the conversation at 200 comes first. Equal times return 0 and keep their
                // relative order.
                return if (con1.first == con2.first) {
                    0
                } else if (con2.first > con1.first) {
                    1
                } else {
                    -1
                }
            }
        })
    }

    override fun hideSoftKeyboard() {
        // Does nothing when the window's input mode is already the hidden state or when no view
        // has focus.
        if (activity!!.window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity!!.currentFocus != null)
                inputMethodManager.hideSoftInputFromWindow(activity!!.currentFocus!!
                    .windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mHidden = hidden
        // Reloads only when the fragment becomes visible and no conflict has been flagged.
        if (!hidden && !isConflict) {
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!mHidden) {
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EMClient.getInstance().removeConnectionListener(connectionListener)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only when true; onViewCreated reads a missing key as false.
        if (isConflict) {
            outState.putBoolean("isConflict", true)
        }
    }

    /**
     * set conversation list item click listener
     */
    fun setConversationListItemClickListener(listItemClickListener: EaseConversationListItemClickListener?) {
        this.listItemClickListener = listItemClickListener
    }

    interface EaseConversationListItemClickListener {
        /**
         * click event for conversation list
         *
         * @param conversation -- clicked item
         */
        fun onListItemClicked(conversation: EMConversation)
    }
}
