/*
 * Every public entry funnels into one private routine with its own centring and duration. That
 * routine skips null or empty text and builds the toast with the application context. It centres
 * the toast when asked, then shows it on the main thread, posting there when called from any other
 * thread.
 */
package com.silas.toast

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.sw.chatgpt.MyApplication

/**
 * Toasts from any thread; they are shown on the main thread.
 */
object ToastUtil {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: String?) {
        toast(msg, false, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showAtCenter(msg: String?) {
        toast(msg, true, Toast.LENGTH_SHORT)
    }

    /** A longer, centred warning (may span lines). */
    @JvmStatic
    fun showAlert(msg: String?) {
        toast(msg, true, Toast.LENGTH_LONG)
    }

    private fun toast(msg: String?, center: Boolean, duration: Int) {
        // Null or empty text shows nothing, so callers need no check of their own.
        if (msg.isNullOrEmpty()) return
        val show = Runnable {
            val toast = Toast.makeText(MyApplication.getAppContext(), msg, duration)
            if (center) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        // On the main thread the toast shows at once; from another thread it is posted to the
        // main-looper handler and appears in a later message.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else handler.post(show)
    }
}
