package com.sw.chatgpt.core.setting.bean

class VersionInfoBean {
    var versionName: String? = null
    var content: String? = null
}
