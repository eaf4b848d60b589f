package com.sw.chatgpt.interface_

interface SingleListener {
    fun onConfirm()
}
