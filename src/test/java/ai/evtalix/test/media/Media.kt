package ai.evtalix.test.media

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.R
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.v5.standin.StandInAircraft

/** Shared setup of the media tests: the SD card's files and the way into the library. */
object Media {
    /** A JPEG the size of a tiny photo (not decodable: the stand-in paints it one colour). */
    val BYTES = ByteArray(3000) { it.toByte() }

    fun day(d: Int, h: Int = 10, m: Int = 0) = DateTime(2024, 5, d, h, m, 0)

    /** Puts a photo on the SD card. */
    fun photo(name: String, date: DateTime, group: Int = 0, dir: Int = 100, type: MediaFileType = MediaFileType.JPEG) =
        StandInAircraft.addMediaFile(name, type, date, BYTES, dirIndex = dir, groupIndex = group)

    /** Waits in real time (the work runs on background threads), the device's clock going along, until [done]. */
    fun until(rule: ComposeTestRule, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            rule.waitForIdle()
            Program.idle(100)
            if (done()) return
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(100)
        }
    }

    /** Waits until the grid shows [count] thumbnails; returns them. */
    fun thumbnails(rule: ComposeTestRule, count: Int): SemanticsNodeInteractionCollection {
        runCatching { until(rule) { rule.onAllNodesWithContentDescription("Photo").fetchSemanticsNodes().size == count } }.onFailure {
            throw AssertionError("$count thumbnails expected, " + rule.onAllNodesWithContentDescription("Photo").fetchSemanticsNodes().size + " shown")
        }
        return rule.onAllNodesWithContentDescription("Photo")
    }

    /** Waits until a node with [text] shows. */
    fun waitFor(rule: ComposeTestRule, text: String, substring: Boolean = false) =
        until(rule) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Starts the program and taps the pilot screen's media button; returns the activity. */
    fun openLibrary(rule: ComposeTestRule, files: () -> Unit = {}): MainActivity {
        val activity = Program.start().get()
        files()
        activity.screen().requireView().findViewById<android.view.View>(R.id.button_media_library)!!.performClick()
        Program.idle()
        rule.waitForIdle()
        return activity
    }
}
