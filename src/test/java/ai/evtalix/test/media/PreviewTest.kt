/*
 * Drives the media library UI through Robolectric and a Compose rule, in a landscape tablet-sized
 * configuration. Each test seeds StandInAircraft files inside Media.openLibrary, taps a thumbnail,
 * and waits for the current screen's class name to confirm each navigation. The first test follows
 * a stacked photo from the preview pager into its stack screen, checks that an unknown stack id
 * sends the user back, and deletes the whole stack. The second test opens an aircraft video,
 * checks its length and play state, and returns to the preview.
 */
package ai.evtalix.test.media

import ai.evtalix.aircontrol2.R
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.media.Media.day
import ai.evtalix.test.media.Media.photo
import ai.evtalix.test.media.Media.thumbnails
import ai.evtalix.test.media.Media.waitFor
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The preview pager, the stack view and aircraft video playback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class PreviewTest : ProgramTest() {
    /**
     * The rule is empty because Media.openLibrary launches the activity; the rule only queries and
     * clicks the Compose nodes.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Program.idle runs on every poll so that pending navigation completes before the screen's
     * class name is compared.
     */
    private fun waitForScreen(activity: ai.evtalix.aircontrol2.MainActivity, name: String) =
        Media.until(rule) { Program.idle(); activity.screen().javaClass.simpleName == name }

    @Test
    fun `opens a stacked shot, its stack, and deletes the whole stack`() {
        val activity = Media.openLibrary(rule) {
            // These two photos share a time and group 1, so they show as one stacked thumbnail;
            // the third photo makes a second thumbnail.
            photo("DJI_20240501100000_0001_W.JPG", day(1), group = 1)
            photo("DJI_20240501100000_0001_T.JPG", day(1), group = 1)
            photo("DJI_20240501110000_0002_W.JPG", day(1, 11), group = 2)
        }
        // Tapping the second of the two thumbnails opens the preview with selectedIndex 1 over two
        // snapshot ids, one for each thumbnail.
        thumbnails(rule, 2)[1].performClick()
        waitForScreen(activity, "MediaPreviewFragment")
        val args = activity.screen().requireArguments()
        assertEquals(true, args.getBoolean("isAircraft"))
        assertEquals(2, args.getIntArray("snapshotIds")!!.size)
        assertEquals(1, args.getInt("selectedIndex"))
        // A stack that is not stored: the stack screen leaves at once.
        val nav = activity.screen().findNavController()
        val seen = mutableListOf<Int>()
        // Each destination is recorded, so the test can prove the stack screen was entered and
        // then left.
        nav.addOnDestinationChangedListener { _, destination, _ -> seen += destination.id }
        // previewId 99 matches no stored preview.
        nav.navigate(R.id.action_mediaPreviewFragment_to_stackMediaFragment, bundleOf("previewId" to 99))
        Media.until(rule) { R.id.stackMediaFragment in seen && seen.last() == R.id.mediaPreviewFragment }
        // "2 Photos" labels the stacked preview and opens its stack.
        waitFor(rule, "2 Photos")
        rule.onNodeWithText("2 Photos").performClick()
        waitForScreen(activity, "StackMediaFragment")
        // "1 / 2" is the position counter within the two-photo stack.
        waitFor(rule, "1 / 2", substring = true)
        // Nothing selected: the bar's delete takes the whole stack.
        val bar = hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher("no text") { !it.config.contains(SemanticsProperties.Text) }
        rule.onAllNodes(bar)[0].performClick()
        waitFor(rule, "Delete 2 media files?")
        rule.onNodeWithText("DELETE").performClick()
        // Both stacked files are removed, leaving only the group-2 photo on the aircraft.
        Media.until(rule) { StandInAircraft.mediaFiles.size == 1 }
        // An empty stack leaves the screen.
        waitForScreen(activity, "MediaPreviewFragment")
    }

    @Test
    fun `plays an aircraft video and pauses it on tap`() {
        val activity = Media.openLibrary(rule) {
            // The 65,000 ms length is read back below as a seek bar maximum of 65.
            StandInAircraft.addMediaFile("DJI_20240501100000_0001_W.MP4", MediaFileType.MP4, day(1), Media.BYTES, durationMs = 65_000)
        }
        thumbnails(rule, 1)[0].performClick()
        waitForScreen(activity, "MediaPreviewFragment")
        // The test waits until the Play node exists, because clicking before it is composed would
        // fail.
        Media.until(rule) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Play")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Play").performClick()
        waitForScreen(activity, "AircraftVideoPlaybackFragment")
        val view = activity.screen().requireView()
        val total = view.findViewById<android.widget.TextView>(R.id.total_duration)
        // Playback counts as started once the total duration text is filled in and the play icon
        // is hidden.
        Media.until(rule) { Program.idle(); total.text.isNotEmpty() && view.findViewById<View>(R.id.play_icon).visibility == View.INVISIBLE }
        assertEquals(65, view.findViewById<android.widget.SeekBar>(R.id.seek_bar).max)
        // A tap on the video surface pauses playback, which shows the play icon again.
        view.findViewById<View>(R.id.surface_view).performClick()
        Program.idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.play_icon).visibility)
        // The back button returns to the preview pager.
        view.findViewById<View>(R.id.back).performClick()
        waitForScreen(activity, "MediaPreviewFragment")
    }
}
