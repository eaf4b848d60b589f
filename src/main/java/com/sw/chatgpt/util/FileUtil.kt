package com.sw.chatgpt.util

import android.content.Context
import java.io.File

object FileUtil {

    /**
     * The one file the camera writes a photo to for text recognition.
     */
    @JvmStatic
    fun getSaveFile(context: Context): File = File(context.filesDir, "pic.jpg")
}
