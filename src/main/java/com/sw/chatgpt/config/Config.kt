package com.sw.chatgpt.config

object Config {
    /**
     * The app's skin, "0".."7"; it picks the matching artwork.
     */
    const val STYLE_ID = "0"
}
