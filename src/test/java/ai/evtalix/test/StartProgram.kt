/*
 * Launches the whole program through Program.start with the aircraft connected and prints the
 * shown fragment's class name and visible texts. It then writes a PNG of the window to a relative
 * path and passes only when the navigation host shows PilotFragment.
 */
package ai.evtalix.test

import ai.evtalix.test.Program.screen
import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README): launches it with the stand-ins, plugs the aircraft in and prints
 * what the screen shows; saves a screenshot to target/screenshots/pilot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class StartProgram : ProgramTest() {
    @Test
    fun `shows the pilot screen with the aircraft connected`() {
        val activity = Program.start().get()
        val screen = activity.screen()
        val root = activity.window.decorView
        println("Screen: ${screen.javaClass.simpleName}")
        println("Texts: ${Program.visibleTexts(root)}")
        val shot = File("target/screenshots/pilot.png").apply { parentFile.mkdirs() }
        // Any failure while drawing or writing the screenshot is only printed, so the assertion
        // below alone decides the outcome.
        runCatching { shot.outputStream().use { root.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) } }
            .onSuccess { println("Screenshot: ${shot.absolutePath}") }
            .onFailure { println("No screenshot: $it") }
        // The class name is also the failure message, so a failing run names the fragment actually
        // shown.
        assertTrue(screen.javaClass.simpleName, screen.javaClass.simpleName == "PilotFragment")
    }
}
