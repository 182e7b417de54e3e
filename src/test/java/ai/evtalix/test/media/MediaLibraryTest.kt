package ai.evtalix.test.media

import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.media.Media.day
import ai.evtalix.test.media.Media.photo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class MediaLibraryTest {
    @get:Rule val rule = createEmptyComposeRule()

    /** E1: the pilot's media button opens the library; tabs switch; back returns to the pilot screen. */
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

    /** E2: the album stacks one shot's lenses; the folders tab opens one folder's files; back returns to the folders. */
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

    /** E2: with the album sorted oldest first, a folder shows all its files, not just its newest. */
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
}
