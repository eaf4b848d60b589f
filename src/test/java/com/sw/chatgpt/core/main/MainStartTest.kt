/*
 * Follows a cold start from SplashActivity into MainActivity against a stub server. The splash
 * logs in a visitor and starts MainActivity, which shows five tabs with the first selected. A
 * marquee dialog then lists the server's notices, followed by a login prompt. Declining the prompt
 * moves to the last tab and shows a login guide; tapping the guide removes it and records the
 * choice in SpGuide.
 */
package com.sw.chatgpt.core.main

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpGuide
import com.sw.chatgpt.core.splash.SplashActivity
import com.sw.chatgpt.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        // A fixed ANDROID_ID gives the splash's visitor login a stable device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() {
        System.clearProperty("app.server")
        server.stop()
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
    fun visitorLoginThenTabsNoticesAndLoginGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waiting for the splash to finish covers the login reply; the stored user and the started
        // intent are checked next.
        idleUntil { splash.isFinishing }
        assertTrue(SpUser.checkLogin())
        assertEquals(3, SpUser.getUserInfo().type)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)

        // MainActivity is built from the intent the splash started, so it gets the same extras.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        val tabs = main.binding.tabLayout
        assertEquals(listOf("聊天", "助手", "创作", "工具", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text })
        // Tab 0 shows pager page 1: the pager has one page before the first tab.
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals(1, main.binding.mainViewPager.currentItem)

        // The server's notices, then the visitor's login prompt; declining it shows the guide on "mine".
        val fm = main.supportFragmentManager
        val marquee = fm.findFragmentByTag("MarqueeShowDialog") as DialogFragment
        // The notices load asynchronously into the marquee, and the test waits for three rows.
        idleUntil { marquee.requireView().findViewById<LinearLayout>(R.id.ll_marquee_content).childCount == 3 }
        marquee.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // The login prompt is awaited after the marquee's confirm button is tapped.
        idleUntil { fm.findFragmentByTag("AlertLoginDialog") != null }
        (fm.findFragmentByTag("AlertLoginDialog") as DialogFragment).requireView().findViewById<View>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Page 5 and tab 4 follow the same rule: page is tab plus one.
        assertEquals(5, main.binding.mainViewPager.currentItem)
        assertEquals(4, tabs.selectedTabPosition)
        assertEquals(View.VISIBLE, main.binding.flGuide.visibility)

        main.binding.flGuide.findViewById<View>(R.id.cl_guide_login).performClick()
        assertEquals(View.GONE, main.binding.flGuide.visibility)
        // The guide's views are removed, not just hidden.
        assertEquals(0, main.binding.flGuide.childCount)
        // SpGuide records that the login guide was handled.
        assertTrue(SpGuide.getGuideLogin())
        controller.destroy()
    }
}
