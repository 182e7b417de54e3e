package ai.evtalix.test.media

import ai.evtalix.test.ProgramTest
import ai.evtalix.test.media.Media.day
import ai.evtalix.test.media.Media.photo
import ai.evtalix.test.media.Media.thumbnails
import ai.evtalix.test.media.Media.waitFor
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Select, download and delete aircraft media from the album tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class AlbumTest : ProgramTest() {
    /**
     * The rule is empty because Program starts the activity, not the rule.
     */
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Holds the download destinations and is removed after each test.
     */
    @get:Rule val temp = TemporaryFolder()

    private fun select(index: Int) {
        // Waits for exactly two thumbnails first, so select suits only a grid of two.
        thumbnails(rule, 2)[index].performTouchInput { longClick() }
        rule.waitForIdle()
    }

    @Test
    fun `selects and downloads into the folder picked once`() {
        val activity = Media.openLibrary(rule) {
            photo("DJI_20240501100000_0001_W.JPG", day(1))
            photo("DJI_20240501110000_0002_W.DNG", day(1, 11), group = 1, type = MediaFileType.DNG)
        }
        // Newest first: the DNG, then the JPEG. A DNG alone can't be downloaded.
        select(0)
        waitFor(rule, "1 selected")
        // In selection mode every thumbnail shows its check box, ticked for the chosen one only.
        assertEquals(listOf(ToggleableState.On, ToggleableState.Off),
            rule.onAllNodes(isToggleable()).fetchSemanticsNodes().map { it.config[SemanticsProperties.ToggleableState] })
        // While only the DNG is selected, Download has no click action.
        rule.onNodeWithContentDescription("Download button").assertHasNoClickAction()
        rule.onNodeWithText("Select all").performClick()
        waitFor(rule, "2 selected")
        rule.onNodeWithContentDescription("Download button").performClick()
        waitFor(rule, "Select download folder")
        rule.onNodeWithText("OK").performClick()
        rule.waitForIdle()
        // The picker is never shown. The test takes the intent it started and answers it with a
        // file URI, as if that folder had been chosen.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        val folder = temp.newFolder("media")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(folder)))
        // The wait is for the full 3000-byte length, not just for the file to exist, before the
        // bytes are compared.
        Media.until(rule) { File(folder, "DJI_20240501100000_0001_W.JPG").length() == Media.BYTES.size.toLong() }
        assertArrayEquals(Media.BYTES, File(folder, "DJI_20240501100000_0001_W.JPG").readBytes())
        // All saved: the dialog closes.
        Media.until(rule) { rule.onAllNodes(androidx.compose.ui.test.hasText("Downloading media")).fetchSemanticsNodes().isEmpty() }

        // The folder is kept: the next download goes straight there.
        File(folder, "DJI_20240501100000_0001_W.JPG").delete()
        // Cancel leaves selection mode. select(1) then picks only the older JPEG.
        rule.onNodeWithText("Cancel").performClick()
        select(1)
        rule.onNodeWithContentDescription("Download button").performClick()
        Media.until(rule) { File(folder, "DJI_20240501100000_0001_W.JPG").exists() }
        // This drains every queued activity start; none may be a tree picker, since the kept
        // folder is reused.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE })
    }

    @Test
    fun `a file that can't be made shows the download error`() {
        Media.openLibrary(rule) {
            photo("DJI_20240501100000_0001_W.JPG", day(1))
            photo("DJI_20240501110000_0002_W.JPG", day(1, 11), group = 1)
        }
        val notAFolder = temp.newFile("plain")
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        ai.evtalix.msdk.di.FeatureComponentHolder.get(app).provideMediaLibraryViewModel().sharedMediaRepository
            .setDownloadDirectory(Uri.fromFile(notAFolder))
        select(0)
        rule.onNodeWithContentDescription("Download button").performClick()
        waitFor(rule, "Some files could not be downloaded.")
    }

    @Test
    fun `deletes the selected files from the SD card after confirming`() {
        Media.openLibrary(rule) {
            photo("DJI_20240501100000_0001_W.JPG", day(1))
            photo("DJI_20240501110000_0002_W.JPG", day(1, 11), group = 1)
        }
        select(0)
        rule.onNodeWithContentDescription("Delete button").performClick()
        waitFor(rule, "Delete 1 media files?")
        rule.onNodeWithText("DELETE").performClick()
        // Thumbnail 0 is the newer shot, so the older JPEG is the one left.
        Media.until(rule) { StandInAircraft.mediaFiles.size == 1 }
        assertEquals("DJI_20240501100000_0001_W.JPG", StandInAircraft.mediaFiles.single().fileName)
        // Selection cleared: back to browsing.
        waitFor(rule, "Select")
        thumbnails(rule, 1)

        // The aircraft gone: nothing deleted, the error shows.
        select0AndDeleteWhileUnplugged()
    }

    private fun select0AndDeleteWhileUnplugged() {
        // This uses thumbnails(rule, 1) rather than select, which expects two thumbnails.
        thumbnails(rule, 1)[0].performTouchInput { longClick() }
        rule.waitForIdle()
        // The aircraft is disconnected before Delete, so the deletion fails and the card keeps its
        // one file.
        StandInAircraft.disconnect()
        rule.onNodeWithContentDescription("Delete button").performClick()
        rule.onNodeWithText("DELETE").performClick()
        waitFor(rule, "Some files could not be deleted.")
        assertEquals(1, StandInAircraft.mediaFiles.size)
    }
}
