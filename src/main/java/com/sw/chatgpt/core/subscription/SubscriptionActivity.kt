package com.sw.chatgpt.core.subscription

import com.sw.basiclib.base.BaseActivity

// Placeholder so SettingFragment compiles until issue 14 brings the subscription screen; drop it then.
class SubscriptionActivity : BaseActivity()
