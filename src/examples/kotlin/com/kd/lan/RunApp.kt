/*
 * Starts SplashActivity under Robolectric on a 360x640 dp xhdpi screen with native graphics, then
 * runs the main looper until startup work can finish. It then prints the visible view tree of the
 * activity window and of each dialog fragment, and saves the activity window as a PNG. dump walks
 * the views depth first and indents two spaces per level.
 */
package com.kd.lan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a phone would, under Robolectric: the backend stand-in on this machine, the app.host
 * setting pointed at it, then MainApplication and SplashActivity. Prints the screen and saves a screenshot.
 * Run: mvn -B test -Dtest=RunApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp : AppTest() {
    @Test
    fun run() {
        println("backend stand-in: ${TestEnv.server.url}")
        val splash = start<SplashActivity>()
        // Fifty rounds of idling plus a 20 ms sleep give about one second for work on other
        // threads to post results back to the main looper, which the next idle then runs.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = splash.window.decorView
        println("== ${splash.javaClass.simpleName} (${splash.application.javaClass.simpleName}) ==")
        dump(root, "")
        // Dialogs have their own windows and are not under the activity's decor view, so each one
        // is dumped on its own.
        splash.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().forEach {
            println("== dialog ${it.javaClass.simpleName} ==")
            dump(it.requireView(), "")
        }
        val png = File("target/screenshots/splash.png").apply { parentFile.mkdirs() }
        // The bitmap takes the decor view's laid-out pixel size; at xhdpi one dp is two pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    private fun dump(v: View, indent: String) {
        // A view that is invisible or gone is skipped, and so are all its children.
        if (v.visibility != View.VISIBLE) return
        // The entry name lookup throws for ids that do not come from resources, so such views
        // print without a name.
        val name = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${v.javaClass.simpleName}${name?.let { " #$it" } ?: ""}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
