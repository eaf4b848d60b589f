// Stands in for the com.neweffective PanelSwitchHelper fork (not served): reports keyboard shown/hidden from the window insets and edit focus.
package com.neweffective.android.panel

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.neweffective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.neweffective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.neweffective.android.panel.view.PanelSwitchLayout
import com.neweffective.android.panel.view.panel.PanelContainer

/**
 * Only keyboard visibility and edit focus are reported; no panel is switched in or out and the
 * content is not moved, unlike the panel library.
 */
class PanelSwitchHelper private constructor(root: View, private val builder: Builder) {
    private val switchLayout: PanelSwitchLayout = find(root, PanelSwitchLayout::class.java)
        ?: throw IllegalStateException("PanelSwitchHelper needs a PanelSwitchLayout in the window")
    private val editText: EditText? = find(switchLayout, EditText::class.java)
    private var keyboardVisible = false
    private var dispatched: WindowInsetsCompat? = null

    init {
        // Insets reach the layout unless the window's decor consumed them; the root insets always
        // hold the keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(switchLayout) { v, insets ->
            dispatched = insets
            update()
            ViewCompat.onApplyWindowInsets(v, insets)
        }
        switchLayout.viewTreeObserver.addOnGlobalLayoutListener { update() }
        editText?.setOnFocusChangeListener { v, hasFocus ->
            log("edit focus=$hasFocus")
            builder.focusListeners.forEach { it.onFocusChange(v, hasFocus) }
        }
    }

    private fun update() {
        val ime = WindowInsetsCompat.Type.ime()
        val sources = listOfNotNull(dispatched, ViewCompat.getRootWindowInsets(switchLayout))
        val visible = sources.any { it.isVisible(ime) }
        if (visible == keyboardVisible) return
        keyboardVisible = visible
        val height = sources.maxOfOrNull { it.getInsets(ime).bottom } ?: 0
        log("keyboard visible=$visible height=$height")
        builder.keyboardListeners.forEach { it.onKeyboardChange(visible, height) }
    }

    /** Hides the keyboard and any open panel. */
    fun resetState() {
        editText?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
        // Hides the first PanelContainer at once by visibility, with no panel-closing animation.
        find(switchLayout, PanelContainer::class.java)?.visibility = View.GONE
    }

    private fun log(msg: String) {
        if (builder.logTrack) Log.d("PanelSwitchHelper", msg)
    }

    class Builder private constructor(private val activity: Activity?, private val fragment: Fragment?) {
        internal val keyboardListeners = ArrayList<OnKeyboardStateListener>()
        internal val focusListeners = ArrayList<OnEditFocusChangeListener>()
        internal var logTrack = false

        constructor(activity: Activity) : this(activity, null)
        constructor(fragment: Fragment) : this(null, fragment)

        fun addKeyboardStateListener(listener: OnKeyboardStateListener) = apply { keyboardListeners.add(listener) }

        fun addEditTextFocusChangeListener(listener: OnEditFocusChangeListener) = apply { focusListeners.add(listener) }

        fun logTrack(logTrack: Boolean) = apply { this.logTrack = logTrack }

        fun build(): PanelSwitchHelper =
            PanelSwitchHelper(fragment?.requireView() ?: activity!!.window.decorView, this)
    }

    private companion object {
        fun <T : View> find(view: View, type: Class<T>): T? {
            if (type.isInstance(view)) return type.cast(view)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
            }
            return null
        }
    }
}
