package com.sw.chatgpt.interface_

/**
 * Contravariant, so a listener of Any is accepted where one of Int is expected.
 */
interface SingleParameterListener<in T> {
    fun onConfirm(t: T)
}
