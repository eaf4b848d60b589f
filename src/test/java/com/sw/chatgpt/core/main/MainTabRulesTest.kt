/*
 * Checks MainActivity's tab and pager rules and its version check, with a stub server started per
 * test by startMain. Tab i shows pager page i+1 whether the change comes from an event, a tab or
 * the pager itself. Page 0 is bounced back to page 1, and a multi-select event hides or shows the
 * tab bar. A server version code of 2 brings up an update AlertDialog.
 */
package com.sw.chatgpt.core.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.event.MultipleSelectEvent
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainTabRulesTest {
    /**
     * Nullable, so tearDown can run even when a test fails before startMain.
     */
    private var server: StubServer? = null
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // Each step tolerates a test that never called startMain.
        controller?.destroy()
        System.clearProperty("app.server")
        System.clearProperty("server.versionCode")
        server?.stop()
    }

    private fun startMain(): MainActivity {
        server = StubServer.start(0)
        // Set before the activity is built, so its requests go to this server.
        System.setProperty("app.server", server!!.baseUrl())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun tabIShowsPageIPlusOneAndMultiSelectHidesTheBar() {
        val main = startMain()
        val tabs = main.binding.tabLayout
        val pager = main.binding.mainViewPager

        // SwitchPageEvent takes a tab index: tab 3 lands on page 4.
        EventBusHelper.post(SwitchPageEvent(3))
        // Asserted right after posting with no idling, which relies on the event being handled on
        // this thread.
        assertEquals(4, pager.currentItem)
        assertEquals(3, tabs.selectedTabPosition)
        EventBusHelper.post(SwitchPageEvent(0))
        assertEquals(1, pager.currentItem)
        assertEquals(0, tabs.selectedTabPosition)

        tabs.getTabAt(2)?.select()
        assertEquals(3, pager.currentItem)
        // Setting the pager directly also moves the tab: page 5 selects tab 4.
        pager.currentItem = 5
        assertEquals(4, tabs.selectedTabPosition)
        // Page 0 has no tab: the pager goes back to the first tab's page.
        pager.currentItem = 0
        assertEquals(1, pager.currentItem)
        assertEquals(0, tabs.selectedTabPosition)

        // True hides the whole tab bar, and false shows it again.
        EventBusHelper.post(MultipleSelectEvent(true))
        assertEquals(View.GONE, main.binding.clTab.visibility)
        EventBusHelper.post(MultipleSelectEvent(false))
        assertEquals(View.VISIBLE, main.binding.clTab.visibility)
    }

    @Test
    fun versionCheckOffersTheNewerVersion() {
        // Set before startMain, so this test's server reports version code 2, which the test
        // expects to be offered as newer.
        System.setProperty("server.versionCode", "2")
        startMain()
        // The dialog appears only after the version reply, so the looper is idled until it is
        // shown.
        idleUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog } }
        val dialog = ShadowDialog.getShownDialogs().first { it is AlertDialog } as AlertDialog
        assertEquals("修复已知问题，提升稳定性。", dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }
}
