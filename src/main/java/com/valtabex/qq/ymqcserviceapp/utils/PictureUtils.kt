/*
 * Writes a Bitmap as a full-quality JPEG with a millisecond-timestamped name into a folder on
 * external storage. It then registers the file with MediaStore and broadcasts a scan request,
 * showing a toast for the outcome. A failed write stops early with a failure toast. A failed
 * MediaStore insert is only logged, and the scan and success toast still follow.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 保存图片到相册并提示
 */
fun saveImageToGallery(context: Context, bmp: Bitmap) {
    val appDir = File(Environment.getExternalStorageDirectory(), "shy")
    if (!appDir.exists()) {
        // mkdir creates only the last folder level, and its result is not checked. If the folder
        // is still missing, FileOutputStream throws and the catch below reports failure.
        appDir.mkdir()
    }
    // Two saves within the same millisecond would get the same name and overwrite each other.
    val fileName = "shy_"+System.currentTimeMillis()+".jpg"
    val file = File(appDir, fileName)
    try {
        val fos = FileOutputStream(file)
        // compress answers false when the stream fails (a full disk) and throws nothing
        val written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        if (!written) throw IOException("the picture could not be written")
    } catch (e: Exception) {
        Log.e("111",e.message)
        e.printStackTrace()
        // nothing was written: no gallery entry, no scan, no success
        showToast("保存失败")
        return
    }

    val path = file.absolutePath
    try {
        // Only FileNotFoundException is caught here; the save itself has already succeeded.
        MediaStore.Images.Media.insertImage(context.contentResolver, path, fileName, null)
    } catch (e: FileNotFoundException) {
        Log.e("333",e.message)
        e.printStackTrace()
    }

    // 最后通知图库更新
    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    val uri = Uri.fromFile(file)
    intent.data = uri
    context.sendBroadcast(intent)
    showToast("保存成功")
}
