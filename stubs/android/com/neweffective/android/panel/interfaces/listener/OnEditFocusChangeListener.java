// Stands in for the com.neweffective PanelSwitchHelper fork's edit focus listener (not served); Java, so View and View? overrides both compile.
package com.neweffective.android.panel.interfaces.listener;

import android.view.View;

public interface OnEditFocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
}
