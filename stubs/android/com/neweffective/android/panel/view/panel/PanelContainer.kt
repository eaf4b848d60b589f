// Stands in for the com.neweffective PanelSwitchHelper fork's PanelContainer (not served): hidden until a panel is shown.
package com.neweffective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PanelContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        visibility = GONE
    }
}
