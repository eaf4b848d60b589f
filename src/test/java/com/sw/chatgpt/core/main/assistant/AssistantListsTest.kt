/*
 * Runs the assistant tab and the search screen under Robolectric against a local StubServer. setUp
 * starts the server, points the app at it through the "app.server" system property, logs in a
 * visitor and waits until the login is saved. tearDown stops the server and clears the property,
 * so no later test reaches a closed server. Both tests load their lists off the main thread, so
 * every check on screen data goes through waitFor. Each test ends by tapping a row and reading the
 * intent it started, which must target AssistantChatActivity and carry the assistant's id.
 */
package com.sw.chatgpt.core.main.assistant

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.core.search.SearchActivity
import com.sw.chatgpt.server.StubServer
import java.time.Duration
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
class AssistantListsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        // The login finishes in the background, so setUp does not return until SpUser reports a
        // logged-in user.
        AssistantChatViewModel().login(RuntimeEnvironment.getApplication(),
            ThreePlatformUserInfoEntity("device-lists", "10000002", "", 3))
        waitFor { SpUser.checkLogin() }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("app.server")
    }

    @Test
    fun assistantsTabShowsCardsByTypeAndOpensOne() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val tab = AssistantFragment()
        // commitNow attaches the fragment before the next line, so its binding and adapter can be
        // read at once.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val cards = tab.binding.rvAssistant.adapter as com.sw.chatgpt.core.main.assistant.adapter.AssistantHorizontalAdapter
        // Both conditions must hold before the test selects a tab, because index 2 exists only
        // once all 3 tabs are built.
        waitFor { cards.data.size == 6 && tab.binding.tabAssistant.tabCount == 3 }

        tab.binding.tabAssistant.getTabAt(2)!!.select()
        // Selecting the third tab refills the same adapter with its 3 cards, in this order; the
        // refill is asynchronous, hence the wait.
        waitFor { cards.data.map { it.title } == listOf("私人厨房", "医疗顾问", "旅行规划") }
        // View holders exist only after a layout pass, which the looper idling inside waitFor
        // runs.
        waitFor { tab.binding.rvAssistant.findViewHolderForAdapterPosition(0) != null }
        val row = tab.binding.rvAssistant.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("家常菜谱随心搭配", row.findViewById<TextView>(R.id.tv_assistant_content).text.toString())
        row.performClick()
        // nextStartedActivity returns the intent the tap recorded on the host and removes it from
        // the shadow's queue.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(AssistantChatActivity::class.java.name, started.component!!.className)
        // The default of 0 makes a missing extra fail the check instead of throwing.
        assertEquals(2, started.getIntExtra("ASSISTANT_ID", 0))
    }

    @Test
    fun searchFindsAnAssistantAndOpensIt() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        waitFor { search.binding.llHotSearch.childCount == 5 }

        // Child 3 is the fourth of the 5 hot-search entries; tapping it copies its text into the
        // search box, which the next line checks, and starts a search.
        search.binding.llHotSearch.getChildAt(3).performClick()
        assertEquals("编程", search.binding.etSearch.text.toString())
        waitFor { search.binding.rvSearch.findViewHolderForAdapterPosition(0) != null }
        val row = search.binding.rvSearch.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("编程助手", row.findViewById<TextView>(R.id.tv_assistant_name).text.toString())
        // Only one assistant matches the term.
        assertEquals(1, search.binding.rvSearch.adapter!!.itemCount)
        row.performClick()
        val started = shadowOf(search).nextStartedActivity
        assertEquals(4, started.getIntExtra("ASSISTANT_ID", 0))
        assertEquals("编程助手", started.getStringExtra("ASSISTANT_TITLE"))

        search.binding.etSearch.setText("天气")
        // A search with no match leaves the adapter empty and shows tvEmpty instead.
        search.binding.tvSearch.performClick()
        assertEquals(0, search.binding.rvSearch.adapter!!.itemCount)
        assertEquals(View.VISIBLE, search.binding.tvEmpty.visibility)
    }

    /**
     * Checks the condition first, so one that already holds returns at once. Otherwise each round
     * advances the main looper's clock by 50 ms, runs what falls due, and sleeps 20 ms of real
     * time so network threads can finish; after 15 s of wall-clock time it fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
