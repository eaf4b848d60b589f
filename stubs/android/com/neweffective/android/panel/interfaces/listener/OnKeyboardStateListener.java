// Stands in for the com.neweffective PanelSwitchHelper fork's keyboard listener (not served).
package com.neweffective.android.panel.interfaces.listener;

public interface OnKeyboardStateListener {
    void onKeyboardChange(boolean visible, int height);
}
