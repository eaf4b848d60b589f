package com.sw.chatgpt.core.main.create.bean

import java.io.Serializable

/**
 * One creation template of a type; a local tile (painting) has a drawable instead of imgUrl.
 */
class CreateItem : Serializable {
    var id = 0
    var typeId = 0
    var title = ""
    var subTitle = ""
    var useCount = ""
    var imgUrl = ""
    private var localImage = 0

    fun setLocalImage(resId: Int) {
        localImage = resId
    }

    fun getLocalImage() = localImage
}
