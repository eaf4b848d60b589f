// Stands in for the com.neweffective PanelSwitchHelper fork's PanelView (not served): one panel inside PanelContainer.
package com.neweffective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
