package com.sw.chatgpt.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageUtils {

    @JvmStatic
    fun loadImg(iv: ImageView, url: String?) {
        Glide.with(iv).load(url).into(iv)
    }

    @JvmStatic
    fun loadImg(iv: ImageView, @DrawableRes res: Int) {
        Glide.with(iv).load(res).into(iv)
    }

    /**
     * A paint result's thumbnail, cropped to fill the cell.
     */
    @JvmStatic
    fun loadImgPaint(iv: ImageView, url: String?) {
        Glide.with(iv).load(url).centerCrop().into(iv)
    }

    /**
     * Round avatar.
     */
    @JvmStatic
    fun loadRound(iv: ImageView, url: String?) {
        Glide.with(iv).load(url).apply(RequestOptions.circleCropTransform()).into(iv)
    }

    @JvmStatic
    fun loadRound(iv: ImageView, @DrawableRes res: Int) {
        Glide.with(iv).load(res).apply(RequestOptions.circleCropTransform()).into(iv)
    }
}
