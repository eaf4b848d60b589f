package com.sw.chatgpt.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.silas.toast.ToastUtil
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

object BitMapUtil {

    /**
     * Downloads the picture at [url] and saves it to the gallery as "[fileName].png", then tells
     * the user how it went.
     */
    @JvmStatic
    fun returnBitMap(url: String?, context: Context?, fileName: String?) {
        if (url.isNullOrEmpty() || context == null) return
        val appContext = context.applicationContext
        val name = (if (fileName.isNullOrEmpty()) System.currentTimeMillis().toString() else fileName) + ".png"
        thread {
            val saved = try {
                val bitmap = Glide.with(appContext).asBitmap().load(url).submit().get()
                save(appContext, bitmap, name)
                true
            } catch (e: Exception) {
                false
            }
            ToastUtil.show(if (saved) "图片已保存到相册" else "图片保存失败")
        }
    }

    private fun save(context: Context, bitmap: Bitmap, name: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } else {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            dir.mkdirs()
            val file = File(dir, name)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/png"), null)
        }
    }
}
