/*
 * Deletes everything inside the internal and external cache directories while keeping the
 * directories.
 */
package com.valtabex.android.common.utils

import android.content.Context
import java.io.File

/**
 * 清除应用缓存
 */
object DataCleanManagerUtils {
    /**
     * 清除内部与外部缓存目录下的全部文件（目录本身保留）
     */
    fun cleanAllCache(context: Context) {
        deleteChildren(context.cacheDir)
        deleteChildren(context.externalCacheDir)
    }

    private fun deleteChildren(dir: File?) {
        // externalCacheDir is null without shared storage, and listFiles gives null for a missing
        // directory; both skip quietly.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
