/*
 * Robolectric tests of SelectTextHelper and CustomPop on a TextView holding 你好，世界 in a bare
 * activity. Popups are found through Robolectric's latest shown PopupWindow, and menu entries by
 * searching its view tree for a TextView with the label. The first test expects a long press to
 * select the whole text and show a menu whose item runs once and closes it, leaving no highlight
 * span; the second checks that setSelectedAllNoPop shows only handles and that CustomPop calls the
 * hooks each item's listener overrides.
 */
package com.sw.chatgpt.view

import android.app.Activity
import android.os.Looper.getMainLooper
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.sw.chatgpt.view.select.CustomPop
import com.sw.chatgpt.view.select.SelectTextHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectTextHelperTest {

    private fun latestPop(): PopupWindow? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    private fun item(pop: PopupWindow, text: String): View {
        // Depth-first search returning the first TextView whose text equals the label, or null;
        // item then fails the test through !! when none exists.
        fun find(v: View): View? = when {
            v is TextView && v.text == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(pop.contentView)!!
    }

    private fun textView(): TextView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tv = TextView(activity).apply { text = "你好，世界" }
        activity.setContentView(tv)
        // Idles so the TextView is measured and laid out before it is long-pressed.
        shadowOf(getMainLooper()).idle()
        return tv
    }

    @Test
    fun longPressSelectsAllAndMenuItemRunsThenClearsSelection() {
        val tv = textView()
        var copied = 0
        var selected: CharSequence? = null
        val helper = SelectTextHelper.Builder(tv).addItem(0, "复制") { copied++ }.build()
        helper.setSelectListener(object : SelectTextHelper.OnSelectListener {
            override fun onTextSelected(content: CharSequence?) {
                selected = content
            }

            override fun onScrolling() {}
        })

        tv.performLongClick()
        assertEquals("你好，世界", selected.toString())
        val pop = latestPop()!!
        assertTrue(pop.isShowing)

        item(pop, "复制").performClick()
        assertEquals(1, copied)
        assertTrue(!pop.isShowing)
        // No BackgroundColorSpan may remain once the menu closes, so the highlight is gone.
        assertEquals(0, (tv.text as Spannable).getSpans(0, tv.length(), BackgroundColorSpan::class.java).size)
    }

    @Test
    fun wholeSelectionWithNoPopLeavesMenuToListenersAndCustomPopServesBothShapes() {
        val tv = textView()
        SelectTextHelper.Builder(tv).setSelectedAllNoPop(true).addItem(0, "复制") {}.build()
        tv.performLongClick()
        // Only the two selection handles opened.
        assertTrue(latestPop()!!.contentView !is ViewGroup)

        val calls = ArrayList<String>()
        val pop = CustomPop(tv.context, tv, true)
        pop.addItem(0, "删除", object : CustomPop.OnSeparateItemClickListener {
            override fun onClick() {
                calls.add("onClick")
            }
        })
        pop.addItem(0, "分享", object : CustomPop.OnSeparateItemClickListener {
            override fun onContentItemClick() {
                calls.add("onContentItemClick")
            }

            override fun dismiss() {
                calls.add("dismiss")
            }
        })
        pop.show()
        item(latestPop()!!, "分享").performClick()
        assertEquals(listOf("onContentItemClick", "dismiss"), calls)
        // Shown again before the second click, and the entry is looked up in the newest popup.
        pop.show()
        item(latestPop()!!, "删除").performClick()
        // Only the 分享 listener records "dismiss", so the "dismiss" after the 删除 click shows that
        // listener's dismiss is called for the 删除 item too.
        assertEquals(listOf("onContentItemClick", "dismiss", "onClick", "dismiss"), calls)
    }
}
