/*
 * TextView that shows HTML as styled text with links that respond to taps.
 */
package com.valtabex.android.common.widget

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示HTML富文本
 */
class RichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setHtml(html: String?) {
        // null shows as empty text.
        text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod, links in the parsed text are drawn but do not react to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
