/*
 * Robolectric Compose tests of the library's Downloaded tab. openDownloaded writes the named files
 * into a temp folder, sets it as the shared repository's download directory and opens that tab.
 * One test deletes a photo and checks the folder on disk. The other registers a video's duration
 * with Robolectric's metadata and media-player shadows. It then moves through the preview and
 * device playback fragments, checking their arguments and the play icon.
 */
package ai.evtalix.test.media

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.media.Media.thumbnails
import ai.evtalix.test.media.Media.waitFor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The downloaded tab, its preview and device video playback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class DownloadedTest : ProgramTest() {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val temp = TemporaryFolder()

    /**
     * TemporaryFolder.newFolder throws if "dl" already exists, so each test can call this once.
     */
    private fun openDownloaded(vararg names: String): Pair<ai.evtalix.aircontrol2.MainActivity, File> {
        val folder = temp.newFolder("dl")
        // Each file's modified time is 60000 ms later than the one before, so later names are
        // newer. For example, "b.JPG" is one minute newer than "a.jpg".
        names.forEachIndexed { i, name -> File(folder, name).apply { writeBytes(Media.BYTES); setLastModified(1_714_550_400_000L + i * 60_000L) } }
        val activity = Media.openLibrary(rule) {
            // This runs inside the files hook, after the program starts and before the media
            // button is tapped, so the library opens with this folder.
            FeatureComponentHolder.get(androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .provideMediaLibraryViewModel().sharedMediaRepository.setDownloadDirectory(Uri.fromFile(folder))
        }
        rule.onNodeWithText("Downloaded").performClick()
        return activity to folder
    }

    @Test
    fun `lists the downloaded photos and deletes one`() {
        val (_, folder) = openDownloaded("a.jpg", "b.JPG", "notes.txt")
        // "notes.txt" gives no thumbnail, so the grid holds two. Index 0 is "b.JPG", the newer
        // file, which is the one expected gone afterwards.
        thumbnails(rule, 2)[0].performTouchInput { longClick() }
        waitFor(rule, "1 selected")
        // No download on this tab.
        assertEquals(0, rule.onAllNodes(hasContentDescription("Download button")).fetchSemanticsNodes().size)
        rule.onNodeWithContentDescription("Delete button").performClick()
        rule.onNodeWithText("DELETE").performClick()
        Media.until(rule) { !File(folder, "b.JPG").exists() }
        assertEquals(setOf("a.jpg", "notes.txt"), folder.list()!!.toSet())
    }

    @Test
    fun `previews a downloaded video and plays it on the device`() {
        val (activity, folder) = temp.root.let {
            // The shadows are keyed by data source, so the path must be the same one
            // openDownloaded will write: root/dl/clip.mp4. That file does not exist yet.
            val video = File(it, "dl/clip.mp4").absolutePath
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
            // A 5000 ms duration for both the metadata and the player, with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(5000, 0))
            openDownloaded("clip.mp4")
        }
        thumbnails(rule, 1)[0].performClick()
        // Program.idle runs on each poll so that the pending fragment transaction can complete.
        Media.until(rule) { Program.idle(); activity.screen().javaClass.simpleName == "MediaPreviewFragment" }
        // A file from the device folder opens with isAircraft false.
        assertFalse(activity.screen().requireArguments().getBoolean("isAircraft"))
        Media.until(rule) { rule.onAllNodes(hasContentDescription("Play")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Play").performClick()
        Media.until(rule) { Program.idle(); activity.screen().javaClass.simpleName == "DeviceVideoPlaybackFragment" }
        assertEquals(File(folder, "clip.mp4").absolutePath, activity.screen().requireArguments().getString("filePath"))
        val view = activity.screen().requireView()
        val surface = view.findViewById<SurfaceView>(R.id.surface_view)
        // The device gives the view its surface.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        Media.until(rule) { Program.idle(); view.findViewById<View>(R.id.play_icon).visibility == View.INVISIBLE }
        // The max of 5 is the 5000 ms duration counted in seconds.
        assertEquals(5, view.findViewById<android.widget.SeekBar>(R.id.seek_bar).max)
        surface.performClick()
        // Tapping the surface pauses playback, so the play icon shows again.
        Media.until(rule) { Program.idle(); view.findViewById<View>(R.id.play_icon).visibility == View.VISIBLE }
    }
}
