/*
 * Shows one message taken from intent extras: the title and time go into plain TextViews, and the
 * content is rendered as HTML by RichTextView.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.message

import android.os.Bundle
import android.widget.TextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.widget.RichTextView
import com.valtabex.qq.ymqcserviceapp.R

class MessageDetailActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)

        setActionBarTitle("消息详情")

        // A missing extra makes getStringExtra return null.
        findViewById<TextView>(R.id.tv_message_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_message_time).text = intent.getStringExtra("time")

        findViewById<RichTextView>(R.id.richText_message).setHtml(intent.getStringExtra("content"))
    }
}
