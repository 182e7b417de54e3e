/*
 * Tests how ParsedAircraftFile splits aircraft file names and ranks lens letters, how
 * AircraftMediaServiceImp turns the aircraft's media list into previews, and how the shared media
 * repository tracks tab history and the download folder. The grouping test starts the program and
 * adds files to StandInAircraft. It then builds the service from the djiManager that the media
 * library view model holds, so the service reads those files. The tab test writes through one view
 * model's repository and reads through another's, which shows that both share one download
 * directory.
 */
package ai.evtalix.test.media

import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.models.PhotoType
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.MediaLibraryConstants.getPhotoTypePriority
import ai.evtalix.msdk.features.media_library.models.ParsedAircraftFile
import ai.evtalix.msdk.services.aircraft.AircraftMediaServiceImp
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.media.Media.day
import ai.evtalix.test.media.Media.photo
import android.net.Uri
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Media file-name and grouping rules, and the library's tab history. */
@RunWith(RobolectricTestRunner::class)
class MediaRulesTest : ProgramTest() {
    @Test
    fun `file names give photo type and priority`() {
        // The name is split on underscores into manufacturer, date, sequence and photo type, and
        // the extension after the fourth part's dot becomes fileType.
        val file = ParsedAircraftFile("DJI_20240501100000_0001_W.JPG")
        assertEquals(listOf("DJI", "20240501100000", "0001", "W", "JPG"),
            listOf(file.manufacturer, file.date, file.sequence, file.photoType, file.fileType))
        // W ranks 3, between Z (2) and T (4); a letter with no rank, such as the empty string,
        // gets Int.MAX_VALUE, so it sorts last.
        assertEquals(3, getPhotoTypePriority(file.photoType!!))
        assertEquals(listOf(1, 2, 4, Int.MAX_VALUE), listOf("V", "Z", "T", "").map { getPhotoTypePriority(it) })
        // Fewer than four parts, or no dot in the fourth: no photo type.
        assertNull(ParsedAircraftFile("DJI_0001.JPG").photoType)
        // This name has four parts, but "W" carries no extension, so photoType stays null.
        assertNull(ParsedAircraftFile("DJI_2024_0001_W").photoType)
    }

    @Test
    fun `only adjacent photos of one group stack, best lens first, videos stand alone`() {
        Program.start()
        // photo returns the file index the assertions compare. a and b share a timestamp and group
        // 5, so they sit next to each other and form one stack.
        val a = photo("DJI_20240501100000_0001_T.JPG", day(1, 10, 0), group = 5)
        val b = photo("DJI_20240501100000_0001_W.JPG", day(1, 10, 0), group = 5)
        // Group 7 between them breaks the run, so the later group-5 DNG gets a preview of its own.
        photo("DJI_20240501100500_0002_W.JPG", day(1, 10, 5), group = 7)
        photo("DJI_20240501101000_0003_V.DNG", day(1, 10, 10), group = 5, type = MediaFileType.DNG)
        // A duration of zero covers the case where a video has no duration.
        StandInAircraft.addMediaFile("DJI_20240501102000_0004_W.MP4", MediaFileType.MP4, day(1, 10, 20), Media.BYTES, durationMs = 0)
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val djiManager = FeatureComponentHolder.get(app).provideMediaLibraryViewModel().djiManager
        val service = AircraftMediaServiceImp(djiManager, ScopedStorageService(app), app)

        // The first value of the pair is the index of the last file read, here 5, the video.
        val (last, previews) = runBlocking { service.getImageThumbnails(null, MimeFilter.ALL, DateFilter.OLD_NEW, 40, null, true) }
        assertEquals(5, last)
        // Groups 5,5,7,5 give three photo previews, plus the video.
        assertEquals(listOf(listOf(b, a), listOf(3), listOf(4), listOf(5)), previews.map { p -> p.photoStack.map { it.fileIndex } })
        // The stack is ordered by lens priority, W (3) before T (4), which is why b comes before
        // a.
        assertEquals(listOf(PhotoType.fromInitialLetter("W"), PhotoType.fromInitialLetter("T")), previews[0].photoStack.map { it.photoType })
        assertEquals(false, previews[2].photoStack.single().downloadable) // DNG
        assertNull(previews[3].videoDuration) // a 0 ms video has no duration
        // NEW_OLD reverses the order, so the newest files, 5, 4 and 3, lead.
        val newest = runBlocking { service.getImageThumbnails(null, MimeFilter.ALL, DateFilter.NEW_OLD, 40, 100, true) }.second
        assertEquals(listOf(5, 4, 3), newest.take(3).map { it.photoStack.first().fileIndex })
    }

    @Test
    fun `tab history and download folder`() {
        Program.start()
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val shared = FeatureComponentHolder.get(app).provideMediaLibraryViewModel().sharedMediaRepository
        // Choosing the same tab twice does not push it onto the history, so the previous tab stays
        // the starting AircraftAlbum.
        shared.updateSelectedTab(LibraryGroup.Downloaded)
        shared.updateSelectedTab(LibraryGroup.Downloaded)
        assertEquals(LibraryGroup.AircraftAlbum, shared.previousSelectedTab.value)
        shared.updateSelectedTab(LibraryGroup.AircraftFolder)
        assertEquals(LibraryGroup.Downloaded, shared.previousSelectedTab.value)
        shared.setDownloadDirectory(Uri.parse("file:///sdcard/DCIM"))
        // The preview view model's repository reads the folder set through the library's
        // repository, stored as the URI's string form.
        assertEquals("file:///sdcard/DCIM", FeatureComponentHolder.get(app).provideMediaPreviewViewModel().sharedMediaRepository.downloadDirectory)
    }
}
