// The host that starts the app: the stand-in server up, the manifest's launcher activity under Robolectric
// (which makes the app's own Application), each activity the app starts launched in turn, the main looper run
// until the app has moved past its launcher and the screen has settled; then the visible screen is printed as
// text and drawn to target/screenshots/app-host.png. Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package com.sollarex.stubserver

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppHost {

    @Test
    fun start() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        var controller = launch(launcher)
        val deadline = System.currentTimeMillis() + 90_000
        var screen = ""
        var stableSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                controller.pause().stop()
                if (controller.get().isFinishing) controller.destroy()
                controller = launch(next)
            }
            // A frame is drawn as a device would, so that scrolls and animations move on.
            draw(controller.get())
            val now = describe(controller.get())
            if (now != screen) {
                screen = now
                stableSince = System.currentTimeMillis()
            }
            val quiet = System.currentTimeMillis() - maxOf(stableSince, StubServer.lastRequestAt.get()) > 2_000
            if (controller.get().javaClass.name != launcher.component!!.className && quiet) break
        }
        val activity = controller.get()
        val file = File("target/screenshots/app-host.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { draw(activity)!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== ${activity.javaClass.name} ===\n${describe(activity)}screenshot: ${file.absolutePath}")
        assertNotEquals("the app did not get past its launcher activity", launcher.component!!.className, activity.javaClass.name)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    /** Each view on screen that shows text, in drawing order: its kind, id name and text. */
    private fun describe(activity: Activity): String {
        val out = StringBuilder()
        fun walk(view: View) {
            if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
            val text = when (view) {
                is CompoundButton -> (if (view.isChecked) "[x] " else "[ ] ") + view.text
                is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "($it)" }
                is ImageView -> view.contentDescription?.let { "<image: $it>" }
                else -> null
            }
            if (!text.isNullOrBlank()) {
                val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
                out.append(view.javaClass.simpleName).append(id).append(": ").append(text.toString().replace(Regex("\\s+"), " ").trim()).append('\n')
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out.toString()
    }

    private var frame: Bitmap? = null

    private fun draw(activity: Activity): Bitmap? {
        val root = activity.window.decorView.rootView
        if (root.width == 0 || root.height == 0) return null
        val bitmap = frame?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frame = it }
        bitmap.eraseColor(0)
        root.draw(Canvas(bitmap))
        return bitmap
    }
}
