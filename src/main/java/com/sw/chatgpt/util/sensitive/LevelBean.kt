package com.sw.chatgpt.util.sensitive

/**
 * Result of SensitiveWordUtil.contains: isFlag when a word was found, level "1", "2" or "3".
 */
class LevelBean(var isFlag: Boolean = false, var level: String = "")
