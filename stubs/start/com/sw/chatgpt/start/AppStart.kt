// Stands in for the device: runs the app under Robolectric against stubs/server, prints the first screen and writes target/start.png.
package com.sw.chatgpt.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sw.chatgpt.server.StubServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Run: mvn -q test -Dtest=AppStart (not part of the normal test run). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        println("server: ${server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4a60")

        // Launch the launcher and follow the activities it opens, as the system would.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val clazz = Class.forName(intent.component!!.className) as Class<Activity>
            println("launch: ${clazz.simpleName}")
            activity = Robolectric.buildActivity(clazz, intent).setup().get()
            idleUntilStable(activity) { activity.isFinishing }
            intent = shadowOf(activity).nextStartedActivity ?: break
        }

        // The first screen has loaded when what it shows stops changing.
        idleUntilStable(activity) { false }
        val windows = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        println("screen of ${activity.javaClass.simpleName}:")
        for (w in windows) println(dump(w))
        screenshot(windows, File("target/start.png"))
        println("screenshot: target/start.png")
        server.stop()
    }

    /** Runs the main looper until [done] or until the screen's text stays the same for a second (20 s at most). */
    private fun idleUntilStable(activity: Activity, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        var last = ""
        var stableSince = System.currentTimeMillis()
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = dump(activity.window.decorView) + ShadowDialog.getShownDialogs().joinToString { dump(it.window!!.decorView) }
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince > 1000) {
                return
            }
            Thread.sleep(50)
        }
    }

    /** Each visible view with an id or a text: its id name and its text, indented by depth. */
    private fun dump(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        if (!view.isShown) return out.toString()
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()
        if (id != null || !text.isNullOrEmpty()) {
            out.append("  ".repeat(depth)).append(id ?: "-")
            if (text != null) out.append(" \"").append(text).append('"')
            out.append('\n')
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
        }
        return out.toString()
    }

    /** The activity's window, then each dialog centred over a dimmed screen. */
    private fun screenshot(windows: List<View>, file: File) {
        val screen = windows.first()
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        for (w in windows.drop(1)) {
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - w.width) / 2f, (screen.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
