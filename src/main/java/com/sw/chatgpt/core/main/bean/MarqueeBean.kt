/*
 * Holds a list of strings, null when none was given.
 */
package com.sw.chatgpt.core.main.bean

class MarqueeBean(val list: List<String>? = null)
