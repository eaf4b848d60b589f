/*
 * Shared base for the creation tests. Before each test it starts a StubServer with port 0 and
 * points the app at it through the app.server property. It then logs in a visitor as the launcher
 * does and opens MainActivity on the creation tab; after each test it clears the property and
 * stops the server. Helpers find the current tab and page, and wait on the main looper for replies
 * that arrive on other threads. Others lay out RecyclerView rows so they get view holders, build
 * the activity a screen started, and open a result screen with its stream done.
 */
package com.sw.chatgpt.core.create

import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.main.create.CreateFragment
import com.sw.chatgpt.core.main.create.CreateListFragment
import com.sw.chatgpt.core.splash.SplashViewModel
import com.sw.chatgpt.server.StubServer
import com.sw.chatgpt.util.DeviceUtils
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A fresh server, a visitor login as the launcher does it, and MainActivity on the creation tab. */
abstract class CreateTestSupport {
    lateinit var server: StubServer
    lateinit var host: MainActivity
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up on each access, so it reflects the host's fragments at that moment.
     */
    val tab get() = host.supportFragmentManager.fragments.first { it is CreateFragment } as CreateFragment

    /** The page on screen. */
    val page get() = tab.childFragmentManager.fragments.filterIsInstance<CreateListFragment>().first { it.isResumed }

    /**
     * A hook that runs first in startServer, before the server starts, so a subclass can set
     * server properties.
     */
    open fun serverSettings() {}

    @Before
    fun startServer() {
        serverSettings()
        server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        // A fixed ANDROID_ID gives DeviceUtils.getDeviceId a stable device id for the login.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "create-test-device")
        // Logs in as type 3 with the device id, a new uid from genUid and the default head image.
        SplashViewModel().login(ThreePlatformUserInfoEntity(DeviceUtils.getDeviceId(app), DeviceUtils.genUid(),
            ConfigManager.getInstance().DEFAULT_HEAD, 3))
        // Setup continues only once the login reply has stored the user, so the screens open
        // logged in.
        waitFor { SpUser.checkLogin() }
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 2 is the creation tab; idling the looper lets the tab switch and its fragments
        // settle.
        host.binding.tabLayout.getTabAt(2)!!.select()
        shadowOf(getMainLooper()).idle()
    }

    @After
    fun stopServer() {
        System.clearProperty("app.server")
        server.stop()
    }

    /** Runs the main looper (its clock too) until [done] holds, while OkHttp threads work. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // The failure message carries the latest toast, to show what the screen last reported.
            check(System.currentTimeMillis() < end) { "timed out; last toast: " + ShadowToast.getTextOfLatestToast() }
            // Advancing the looper's clock by 50 ms lets delayed posts run, and the short sleep
            // gives OkHttp threads time to deliver.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Waits for the first page's templates and returns the view of item [index]. */
    fun tile(index: Int): View {
        // Before the adapter is set, the null item count is taken as 0, so the wait continues.
        waitFor { (page.binding.rvCreateContent.adapter?.itemCount ?: 0) > index }
        return row(page.binding.rvCreateContent, index)
    }

    fun row(rv: RecyclerView, index: Int): View {
        // A RecyclerView in a test has no size until it is measured and laid out, here 1080 px
        // wide with an unbounded height. Only after that are its rows given view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The activity that [from] started last, created and resumed. */
    inline fun <reified A : AppCompatActivity> started(from: AppCompatActivity): A {
        // Robolectric's nextStartedActivity removes the intent it returns, so each start can be
        // taken only once.
        val intent: Intent = shadowOf(from).nextStartedActivity
        // A start for the wrong screen fails here, with the component it actually named.
        check(intent.component?.className == A::class.java.name) { "started " + intent.component }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** The result screen for template [id], as CreateDetailActivity opens it, with its stream done. */
    fun openShow(id: Int, keywords: String, title: String): CreateDetailShowActivity {
        // Uses the same static start the detail screen uses, then builds the activity from the
        // intent it produced.
        CreateDetailShowActivity.start(host, id, keywords, title)
        val show = started<CreateDetailShowActivity>(host)
        // A non-null final result means the stream has ended; the idle after it lets the resulting
        // UI updates run.
        waitFor { show.viewModel.sendStreamFinalResult.value != null }
        shadowOf(getMainLooper()).idle()
        return show
    }
}
