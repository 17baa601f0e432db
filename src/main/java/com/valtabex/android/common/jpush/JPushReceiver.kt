/*
 * Receives JPush broadcasts, logs their extras in readable form, and turns notification arrivals
 * and taps into app events. onReceive branches on the intent action: registration, custom
 * messages, rich-push callbacks and connection changes are only logged, while
 * notification-received and notification-opened parse the JSON extra and post an EventMessage
 * chosen by its type field. Exceptions thrown in that dispatch, such as a missing bundle or
 * malformed JSON, are caught and logged.
 */
package com.valtabex.android.common.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.helper.Logger
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * Describe: 自定义广播接收器，用于接收JPush发送过来的数据
 */
class JPushReceiver : BroadcastReceiver() {
    companion object {
        private val TAG = JPushReceiver::class.java.simpleName
        /**
         * Builds a multi-line dump of a bundle for logging, reading the notification id as Int and
         * the connection flag as Boolean rather than through the generic get.
         */
        private fun printBundle(bundle: Bundle): String {
            val sb = StringBuilder()
            for (key in bundle.keySet()) {
                when (key) {
                    "cn.jpush.android.NOTIFICATION_ID" -> sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key))
                    "cn.jpush.android.CONNECTION_CHANGE" -> sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key))
                    "cn.jpush.android.EXTRA" -> {
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            Logger.i(TAG, "This message has no Extra data")
                            // continue moves on to the next bundle key, so an empty extra adds
                            // nothing to the dump.
                            continue
                        }

                        // The extra is JSON text, expanded into one line per JSON key, each still
                        // tagged with the bundle key.
                        try {
                            val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                            val it = json.keys()

                            while (it.hasNext()) {
                                val myKey = it.next()
                                sb.append("\nkey:").append(key).append(", value: [")
                                    .append(myKey).append(" - ").append(json.optString(myKey))
                                    .append("]")
                            }
                        } catch (e: JSONException) {
                            // Malformed extra JSON is logged and skipped; lines already appended
                            // stay in the dump.
                            Logger.e(TAG, "Get message extra JSON error!")
                        }

                    }
                    else -> sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key))
                }
            }
            return sb.toString()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            // The bundle is force-unwrapped here, so an intent without extras throws at once and
            // lands in the catch below.
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))
            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                Log.e(TAG, "[MyReceiver] 接收Registration Id : ${regId!!}")
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString("cn.jpush.android.MESSAGE"))

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {//JPush 自定义通知
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知")
                //执行自定义接收通知操作
                val notifactionId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                val jsonObject = JSONObject(bundle!!.getString("cn.jpush.android.EXTRA"))
                val type = jsonObject!!.optInt("type")
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的TYPE: " + type)
                // Type 0 posts a system event with an empty payload; type 1 posts an order event
                // carrying 1; a missing type field reads as 0 through optInt and so also posts a
                // system event, while other values post nothing.
                when (type) {
                    0 ->
                        //系统消息
                        postEvent(EventMessage.EventState.PUSH_SYSTEM,"")
                    1 ->
                        //订单信息
                        postEvent(EventMessage.EventState.PUSH_ORDER,type)
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知")
                //点击通知弹出的后续操作

                var jsonObject = JSONObject(bundle!!.getString("cn.jpush.android.EXTRA"))
                var type =jsonObject!!.optInt("type")
                // Same mapping as on arrival, except that an order tap posts PUSH_ORDER_CLICK,
                // letting listeners tell a tapped order notification from one that merely arrived.
                when (type){
                    0 ->
                        //系统消息
                        postEvent(EventMessage.EventState.PUSH_SYSTEM,"")
                    1 ->
                        //订单消息
                        postEvent(EventMessage.EventState.PUSH_ORDER_CLICK,type)

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA")!!)

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                // Read from the intent directly; defaults to false when the extra is absent.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                Logger.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {
            Log.e(TAG, "[MyReceiver] 推送处理失败: " + intent.action, e)
        }

    }
}
