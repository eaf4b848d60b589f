/*
 * Gives chat-tab tests their setup and helpers. Before each test, the serverSettings hook lets a
 * subclass set "server.*" properties. Then a StubServer starts, "app.server" points at it, the
 * database is wiped, ANDROID_ID is fixed and a visitor logs in. openChat builds MainActivity and
 * waits for the chat list's header. Helpers read state from dao rows of type -1, the adapter and
 * the row views; row lays the list out first so its view holders exist. After each test, the
 * activity is destroyed, the property cleared and the server stopped.
 */
package com.sw.chatgpt.core.main.chat

import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.server.StubServer
import com.sw.chatgpt.util.DeviceUtils
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** A fresh server and a visitor login per test (as SplashActivity logs in); the chat tab on screen. */
abstract class ChatTestSupport {
    lateinit var server: StubServer
    lateinit var controller: ActivityController<MainActivity>
    /**
     * These getters are evaluated on each access. fragment looks up the current ChatFragment every
     * time and fails if openChat has not run.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val fragment get() = chatTab()!!
    val dao get() = AiInfoDatabase.getInstance(app).chatAiInfoDao()

    /**
     * Does nothing here; subclasses override it to set server properties.
     */
    open fun serverSettings() {}

    @Before
    fun startServer() {
        // Runs before StubServer.start, so a subclass's properties are in place when the server
        // starts.
        serverSettings()
        server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        // Tables are cleared so rows from an earlier test never show up in this one.
        AiInfoDatabase.getInstance(app).clearAllTables()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "chat-test-device")
        ChatViewModel().login(app, ThreePlatformUserInfoEntity(DeviceUtils.getDeviceId(app), DeviceUtils.genUid(),
            ConfigManager.getInstance().DEFAULT_HEAD, 3))
        waitFor { SpUser.checkLogin() }
    }

    @After
    fun stopServer() {
        // controller exists only if the test called openChat.
        if (::controller.isInitialized) controller.destroy()
        System.clearProperty("app.server")
        server.stop()
    }

    /** MainActivity opens on its chat tab. */
    fun openChat() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The chat adapter gets its header only once the fragment is set up, so a header count
        // above 0 marks the tab as ready.
        waitFor { (chatTab()?.adapter?.headerLayoutCount ?: 0) > 0 }
    }

    /**
     * firstOrNull yields null when no ChatFragment is attached yet, and the safe cast keeps that
     * null.
     */
    private fun chatTab() = controller.get().supportFragmentManager.fragments.firstOrNull { it is ChatFragment } as ChatFragment?

    /** Runs the main looper (its clock too) until [done] holds, while OkHttp threads work. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // The failure message names the last toast, which often explains why the awaited state
            // never came.
            check(System.currentTimeMillis() < end) { "timed out; last toast: " + ShadowToast.getTextOfLatestToast() }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun ask(question: String) {
        // Advances the looper clock 600 ms first, so successive taps are spaced apart in app time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        fragment.binding.etChatInfo.setText(question)
        fragment.binding.ivChatSend.performClick()
    }

    /** Asks, runs [afterSend] once the question passed its local check, and waits for the final result. */
    fun askAndWait(question: String, afterSend: () -> Unit = {}) {
        // Counts rows before sending; a finished exchange adds exactly two, the question and its
        // answer.
        val rows = fragment.adapter.data.size
        ask(question)
        // Runs right after the tap and before any waiting, while the answer is still pending.
        afterSend()
        waitFor { fragment.adapter.data.size == rows + 2 && !fragment.viewModel.isAnswering }
        // A final idle runs UI updates posted after the view model stopped answering.
        shadowOf(getMainLooper()).idle()
    }

    fun add(isAi: Boolean, content: String, question: String = "", build: ChatAIInfoBean.() -> Unit = {}) {
        // Stores a row of type -1, the type contents() and the tests read back; build can change
        // fields before the insert.
        dao.addChatInfo(ChatAIInfoBean(false, -1, 1, isAi, content, false, question, isAi).apply(build))
    }

    fun contents() = dao.getAllChatAIInfoByType(-1).map { it.content }

    /**
     * A dialog may be shown through the activity's fragment manager or the chat fragment's child
     * manager, so both are searched.
     */
    fun dialog(tag: String) = controller.get().supportFragmentManager.findFragmentByTag(tag)
        ?: fragment.childFragmentManager.findFragmentByTag(tag)

    /** Long-presses a message and taps [item] in the menu that opens. */
    fun longPressAndPick(text: TextView, item: String) {
        text.performLongClick()
        // The long-press menu is a popup that appears later, so it is awaited before its item is
        // looked up.
        waitFor { popItem(item) != null }
        popItem(item)!!.performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun popItem(item: String): View? =
        shadowOf(app).latestPopupWindow?.contentView?.let { find(it, item) }

    /**
     * Searches depth first and returns the first TextView whose text equals the given text
     * exactly.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The row view of data index [index]. */
    fun row(index: Int): View {
        val rv = fragment.binding.rvChatList
        // Measures the list 1080 px wide with no height limit and lays it out, so every row gets a
        // view holder; the data index is then shifted past the header rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(index + fragment.adapter.headerLayoutCount)!!.itemView
    }

    fun text(view: View, id: Int): TextView = view.findViewById(id)
}
