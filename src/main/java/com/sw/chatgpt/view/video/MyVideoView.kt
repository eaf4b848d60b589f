package com.sw.chatgpt.view.video

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * Video view of an assistant portrait.
 */
class MyVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs)
