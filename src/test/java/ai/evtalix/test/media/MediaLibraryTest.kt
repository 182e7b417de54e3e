package ai.evtalix.test.media

import ai.evtalix.msdk.features.media_library.MediaLibraryFragment
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.media.Media.day
import ai.evtalix.test.media.Media.photo
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class MediaLibraryTest : ProgramTest() {
    @get:Rule val rule = createEmptyComposeRule()

    /** The pilot's media button opens the library; tabs switch; back returns to the pilot screen. */
    @Test
    fun `opens the library, switches tabs and goes back`() {
        val activity = Media.openLibrary(rule) { photo("DJI_20240501100000_0001_W.JPG", day(1)) }
        assertEquals("MediaLibraryFragment", activity.screen().javaClass.simpleName)
        rule.onNodeWithText("Aircraft album").assertExists()
        rule.onNodeWithText("Downloaded").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Aircraft folder").performClick()
        rule.waitForIdle()
        activity.onBackPressedDispatcher.onBackPressed()
        Program.idle()
        assertEquals("PilotFragment", activity.screen().javaClass.simpleName)
    }

    /** The album stacks one shot's lenses; the folders tab opens one folder's files; back returns to the folders. */
    @Test
    fun `browses the album and the folders`() {
        Media.openLibrary(rule) {
            photo("DJI_20240501100000_0001_W.JPG", day(1), group = 1)
            photo("DJI_20240501100000_0001_T.JPG", day(1), group = 1)
            photo("DJI_20240501100500_0002_W.JPG", day(1, 10, 5), group = 2)
            photo("DJI_20240501101000_0003_W.JPG", day(1, 10, 10), group = 3)
            photo("DJI_20240501102000_0004_W.JPG", day(1, 10, 20), group = 4, dir = 101)
        }
        Media.thumbnails(rule, 4)
        rule.onNodeWithText("Aircraft folder").performClick()
        // Newest folder first; the second is folder 100. Each time it opens with its 3 shots and stays.
        repeat(3) {
            Media.thumbnails(rule, 2)[1].performClick()
            Media.thumbnails(rule, 3)
            rule.onNodeWithContentDescription("Back").performClick()
        }
        Media.thumbnails(rule, 2)
    }

    /** With the album sorted oldest first, a folder shows all its files, not just its newest. */
    @Test
    fun `a folder sorted oldest first shows all its files`() {
        Media.openLibrary(rule) {
            photo("DJI_20240501100000_0001_W.JPG", day(1), group = 1)
            photo("DJI_20240501110000_0002_W.JPG", day(1, 11), group = 2)
            photo("DJI_20240501120000_0003_W.JPG", day(1, 12), group = 3)
            photo("DJI_20240501130000_0004_W.JPG", day(1, 13), group = 4, dir = 101)
        }
        Media.thumbnails(rule, 4)
        rule.onNodeWithText("Newest first").performClick()
        rule.onNodeWithText("Oldest first").performClick()
        Media.waitFor(rule, "Oldest first")
        rule.onNodeWithText("Aircraft folder").performClick()
        Media.thumbnails(rule, 2)[1].performClick()
        Media.thumbnails(rule, 3)
    }

    /** Scrolls the grid down, as far as it has loaded, until its item [last] shows. */
    private fun scrollToEnd(last: Int) = Media.until(rule) {
        runCatching { rule.onNode(hasScrollToIndexAction()).run { performScrollToIndex(0); performScrollToIndex(39); performScrollToIndex(last) } }.isSuccess
    }

    /** A card of more than 40 files: the second page adds to the first, so every file shows, the newest first. */
    @Test
    fun `an album of more than 40 files shows every file, the newest first`() {
        Media.openLibrary(rule) { repeat(45) { photo("DJI_2024050110%02d00_%04d_W.JPG".format(it, it + 1), day(1, 10, it), group = it + 1) } }
        // A date header, then the 45 files.
        scrollToEnd(45)
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        rule.onAllNodesWithContentDescription("Photo")[0].performTouchInput { longClick() }
        rule.onNodeWithContentDescription("Delete button").performClick()
        Media.waitFor(rule, "Delete 1 media files?")
        rule.onNodeWithText("DELETE").performClick()
        Media.until(rule) { StandInAircraft.mediaFiles.size == 44 }
        assertTrue(StandInAircraft.mediaFiles.none { it.fileName == "DJI_20240501104400_0045_W.JPG" })
    }

    /** A folder whose files lie beyond the album's first 40 opens with all its files, newest first and oldest first. */
    @Test
    fun `a folder beyond the first 40 files opens under both orders`() {
        Media.openLibrary(rule) {
            // Folders of 5 (oldest), 41 and 5 (newest) files.
            repeat(51) { photo("DJI_2024050110%02d00_%04d_W.JPG".format(it, it + 1), day(1, 10, it), group = it + 1, dir = if (it < 5) 100 else if (it < 46) 101 else 102) }
        }
        // The album has loaded all 51 files (after its date header) before the folders are opened.
        val albumLoaded = { scrollToEnd(51) }
        albumLoaded()
        rule.onNodeWithText("Aircraft folder").performClick()
        // Newest folder first: the oldest folder is the third.
        openFolder(2)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Aircraft album").performClick()
        albumLoaded()
        rule.onNodeWithText("Newest first").performClick()
        rule.onNodeWithText("Oldest first").performClick()
        Media.waitFor(rule, "Oldest first")
        albumLoaded()
        rule.onNodeWithText("Aircraft folder").performClick()
        openFolder(0)
    }

    /** A card of more folders than one page (40) lists each folder once: the next page starts after the last one shown. */
    @Test
    fun `more than 40 folders are each listed once`() {
        Media.openLibrary(rule) {
            repeat(88) { photo("DJI_2024050110%02d00_%04d_W.JPG".format(it / 2, it + 1), day(1, 10, it / 2), group = it + 1, dir = 100 + it / 2) }
        }
        rule.onNodeWithText("Aircraft folder").performClick()
        // A date header, then the 44 folders and nothing after them.
        scrollToEnd(44)
        assertTrue(runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToIndex(45) }.isFailure)
    }

    /** Opens the folder tab's folder [index]: it shows its 5 files. */
    private fun openFolder(index: Int) {
        Media.thumbnails(rule, 3)[index].performClick()
        Media.thumbnails(rule, 5)
    }

    /** Leaving the pilot screen ends its map listeners, the last of them on an IO thread: nothing is thrown there. */
    @Test
    fun `leaving the pilot screen throws nothing on another thread`() {
        val thrown = CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            // A busy device: every IO thread is taken while the pilot screen pauses, so its IO listener ends last.
            val busy = CountDownLatch(1)
            val activity = Media.openLibrary(rule) { repeat(64) { CoroutineScope(Dispatchers.IO).launch { busy.await() } } }
            busy.countDown()
            Media.until(rule) { activity.screen() is MediaLibraryFragment }
            Thread.sleep(500)
            Program.idle()
            assertEquals(emptyList<Throwable>(), thrown)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
