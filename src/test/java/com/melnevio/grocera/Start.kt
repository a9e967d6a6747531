/*
 * Starts CoordinatorServer, then opens the launch activity and, within seven seconds, whichever
 * activity it starts next. It draws that screen's window into a bitmap and saves it as
 * target/screen.png. Native graphics mode and a fixed 360×640 dp extra-high-density screen make
 * the drawing real and its size fixed.
 */
package com.melnevio.grocera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: the app on its Robolectric host, with the coordinator stand-in from stubs/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    /**
     * Builds the activity class named by the intent's component, passes it that intent and runs it
     * through setup.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    @Test
    fun start() {
        val server = CoordinatorServer.start(port)
        val app = RuntimeEnvironment.getApplication()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The !! fails the run if the splash starts nothing within seven seconds.
        val screen = open(await(7) { shadowOf(splash).nextStartedActivity }!!)
        println("Reached " + screen.javaClass.simpleName)
        val view = screen.window.decorView
        // At xhdpi, twice the base density, the 360×640 dp window measures 720×1280 pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
        server.stop(0)
    }
}
