/*
 * Exercises the result screen's actions in one pass on a finished text. Switching the output type
 * swaps which content view is visible and keeps the text. Copy puts the text on the clipboard, and
 * the toolbar's right button opens the share dialog. Rebuild streams a second time.
 */
package com.sw.chatgpt.core.create

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.sw.chatgpt.core.create.dialog.CreateShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateShowTest : CreateTestSupport() {

    @Test
    fun theResultCanBeSwitchedCopiedSharedAndRebuilt() {
        val show = openShow(16, "光合作用", "学习笔记")
        val b = show.binding
        val text = b.tvCreateShowContent.text.toString()

        b.tvCreateChangeOutputType.performClick()
        assertEquals(View.GONE, b.tvCreateShowContent.visibility)
        assertEquals(View.VISIBLE, b.rtvCreateShowContent.visibility)
        assertEquals(text, b.rtvCreateShowContent.text.toString())

        b.tvCreateShowCopy.performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text, clip.primaryClip!!.getItemAt(0).text.toString())

        b.toolbar.toolbarRight.performClick()
        waitFor { show.supportFragmentManager.fragments.any { it is CreateShareDialog } }

        // The start event's message differs between runs, so it tells the second stream from the
        // first.
        val first = show.viewModel.sendStreamStartResult.value!!.message
        b.tvCreateShowRebuild.performClick()
        // Also waits for rebuild to be enabled again, which is taken as the second stream having
        // finished.
        waitFor { show.viewModel.sendStreamStartResult.value!!.message != first && b.tvCreateShowRebuild.isEnabled }
        assertNotEquals(first, show.viewModel.sendStreamStartResult.value!!.message)
        // The rebuilt content equals the first text for the same keywords.
        assertEquals(text, b.tvCreateShowContent.text.toString())
    }
}
