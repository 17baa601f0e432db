/*
 * Encodes a bitmap as PNG bytes; quality 100 has no effect on the lossless PNG.
 */
package com.valtabex.android.common.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object WxUtil {
    /**
     * 分享缩略图转为字节数组
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // After a call with needRecycle, the bitmap must not be drawn or read again.
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }
}
