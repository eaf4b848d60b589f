/*
 * Keeps inserted media as real files in a fresh temporary directory, so a picture saved through a
 * MediaStore-style insert can be read back by the test. insert only returns the URI with the
 * display name appended. openFile then opens the file in dir named by that last segment, in the
 * requested mode. Queries, types, deletes and updates do nothing.
 */
package com.sw.chatgpt.core.paint

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** The gallery (MediaStore) as a folder of files named by DISPLAY_NAME. */
class GalleryProvider : ContentProvider() {
    /**
     * nanoTime in the name gives each provider its own empty directory, so a single new file can
     * be told apart from earlier runs.
     */
    val dir: File = File(System.getProperty("java.io.tmpdir"), "gallery-" + System.nanoTime()).apply { mkdirs() }

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        uri.buildUpon().appendPath(values!!.getAsString("_display_name")).build()

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
