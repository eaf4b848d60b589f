// Stands in for the com.neweffective PanelSwitchHelper fork's PanelSwitchLayout (not served): the vertical root of content and panels.
package com.neweffective.android.panel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class PanelSwitchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
