/*
 * Shows an HTML page: the intent's title extra becomes the action bar title and its content extra
 * is rendered by the RichTextView; a missing title throws at startup.
 */
package com.valtabex.android.common.richtext

import android.os.Bundle
import com.valtabex.android.common.R
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.widget.RichTextView

class RichTextActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rich_text)
        setActionBarTitle(intent.getStringExtra("title")!!)
        findViewById<RichTextView>(R.id.richText).setHtml(intent.getStringExtra("content"))
    }
}
