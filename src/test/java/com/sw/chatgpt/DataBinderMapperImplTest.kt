/*
 * Checks DataBinderMapperImpl's lookups. A view inflated from activity_tool_chat binds to
 * ActivityToolChatBinding, whose root and included views are all found. A view id passed as a
 * layout gives null, and a view with no tag throws. A view tagged for one layout but asked for
 * another is refused. The second test checks the tag-to-layout lookup and the BR id names.
 */
package com.sw.chatgpt

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.sw.chatgpt.databinding.ActivityToolChatBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val mapper = DataBinderMapperImpl()

    @Test
    fun bindsKnownLayoutsAndRefusesWrongTags() {
        val root = LayoutInflater.from(context).inflate(R.layout.activity_tool_chat, null)
        val binding = mapper.getDataBinder(null, root, R.layout.activity_tool_chat) as ActivityToolChatBinding
        // assertSame shows that the binding's clRoot is the very view that was inflated.
        assertSame(root, binding.clRoot)
        assertNotNull(binding.tvSubName)
        assertNotNull(binding.toolbar.toolbarTitle)
        assertNotNull(binding.chatMain.rvChatList)
        assertNotNull(binding.chatMain.panelSwitchLayout)

        // A view id in place of a layout id yields null rather than an error.
        assertNull(mapper.getDataBinder(null, root, R.id.tv_sub_name))
        assertThrows(RuntimeException::class.java) {
            // A bare FrameLayout carries no layout tag, which the mapper reports with a
            // RuntimeException.
            mapper.getDataBinder(null, FrameLayout(context), R.layout.activity_main)
        }
        // The view is tagged as activity_main's root but asked for as activity_splash, and that
        // mismatch throws IllegalArgumentException.
        val tagged = FrameLayout(context).apply { tag = "layout/activity_main_0" }
        assertThrows(IllegalArgumentException::class.java) {
            mapper.getDataBinder(null, tagged, R.layout.activity_splash)
        }
    }

    @Test
    fun looksUpTagsAndBrIds() {
        assertEquals(R.layout.activity_main, mapper.getLayoutId("layout/activity_main_0"))
        // Only the _0 suffix is known for activity_main; an unknown tag or null maps to 0.
        assertEquals(0, mapper.getLayoutId("layout/activity_main_1"))
        assertEquals(0, mapper.getLayoutId(null))
        // BR id 0 is named _all, while id 1 has no name.
        assertEquals("_all", mapper.convertBrIdToString(0))
        assertNull(mapper.convertBrIdToString(1))
    }
}
