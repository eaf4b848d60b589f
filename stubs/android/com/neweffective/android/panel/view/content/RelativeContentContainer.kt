// Stands in for the com.neweffective PanelSwitchHelper fork's RelativeContentContainer (not served): holds the list and the input bar.
package com.neweffective.android.panel.view.content

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class RelativeContentContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
