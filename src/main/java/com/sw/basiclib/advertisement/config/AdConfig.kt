package com.sw.basiclib.advertisement.config

/**
 * Feature switches; the app may overwrite them from the server's config.
 */
object AdConfig {
    /** Subscription entries and the VIP dialog. */
    @JvmField
    var OPEN_WECHAT_AND_AD = true

    /** Read-aloud controls on answers. */
    @JvmField
    var OPEN_SPEECH = false

    /** The custom text-selection menu on AI answers. */
    @JvmField
    var OPEN_ADL = true

    /** How many earlier messages a chat request carries. */
    @JvmField
    var LIST_COUNT = 10
}
