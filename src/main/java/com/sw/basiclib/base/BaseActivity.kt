/*
 * A base screen with small shortcuts: start an activity by class, let the toolbar close the
 * screen, set the title text and show a short toast. The toolbar and title lookups are null-safe,
 * so layouts without those ids simply skip those steps.
 */
package com.sw.basiclib.base

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.silas.toast.ToastUtil
import com.sw.chatgpt.R

open class BaseActivity : AppCompatActivity() {

    fun startActivity(clazz: Class<*>) {
        startActivity(Intent(this, clazz))
    }

    /**
     * The layout's toolbar (id toolbar), if any, closes the screen from its navigation button.
     */
    fun initToolBar() {
        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { finish() }
    }

    fun initTitle(title: String?) {
        findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    fun showToast(msg: String?) {
        ToastUtil.show(msg)
    }
}
