package com.silas.umeng.login

/**
 * A third-party (or device, type 3) identity to log in with.
 */
class ThreePlatformUserInfoEntity(
    val openId: String?,
    val name: String?,
    val headImg: String?,
    val type: Int,
)
