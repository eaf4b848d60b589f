package com.sw.chatgpt.core.login

import com.sw.basiclib.base.BaseActivity

/** The login screen; its third-party sign-in is the settings work's (issue 13). */
class LoginActivity : BaseActivity()
