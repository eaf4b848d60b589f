package com.sw.chatgpt.interface_

interface OppositeListener {
    fun onConfirm()

    fun onCancel()
}
