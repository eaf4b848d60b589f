/*
 * A ViewModel with no members of its own beyond what BaseViewModel provides.
 */
package com.sw.chatgpt.core.qrcode

import com.sw.basiclib.base.mvvm.BaseViewModel

class QrCodeViewModel : BaseViewModel()
