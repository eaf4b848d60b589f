package com.sw.chatgpt.core.update.bean

/**
 * The update offered by getVersionInfo. force defaults to false, which keeps the dialog
 * cancellable.
 */
class VersionInfoBean(
    val versionCode: Int = 0,
    val versionName: String? = null,
    val content: String? = null,
    val url: String? = null,
    val force: Boolean = false,
)
