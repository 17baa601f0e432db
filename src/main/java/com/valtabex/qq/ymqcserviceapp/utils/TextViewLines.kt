package com.valtabex.qq.ymqcserviceapp.utils

import android.text.StaticLayout
import android.widget.TextView

/**
 * The number of lines the TextView's text takes when laid out at the given width (less the view's
 * own padding), with the view's paint and line spacing.
 */
fun TextView.getTextViewLines(width: Int): Int {
    val textWidth = (width - compoundPaddingLeft - compoundPaddingRight).coerceAtLeast(1)
    return StaticLayout.Builder.obtain(text, 0, text.length, paint, textWidth)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .build().lineCount
}

@JvmName("textViewLinesOf")
fun getTextViewLines(textView: TextView, width: Int) = textView.getTextViewLines(width)
