/*
 * Keeps the tab, selection, snapshot size and downward event in MutableStateFlows that the setters
 * overwrite and callers collect. The default camera and download directory are not cached: every
 * read goes to the aircraft media service or to shared preferences. Changing tabs also records the
 * tab that was replaced. The directory is stored as a Uri string under MEDIA_DOWNLOAD_DIR_KEY, so
 * it reads back as text.
 */
package ai.evtalix.msdk.features.media_library.repository

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.DownwardMediaPagerEvent
import ai.evtalix.msdk.features.media_library.models.MediaLibraryConstants
import ai.evtalix.msdk.services.aircraft.AircraftMediaService
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

class SharedMediaRepositoryImp(
    private val aircraftMediaService: AircraftMediaService,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : SharedMediaRepository {
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override val selectedTab = MutableStateFlow<LibraryGroup>(LibraryGroup.AircraftAlbum)
    /**
     * Starts at AircraftAlbum, the same as selectedTab, so the current and previous tabs match
     * until the first real change.
     */
    override val previousSelectedTab = MutableStateFlow(selectedTab.value)
    override val defaultCamera: String
        get() = aircraftMediaService.getDefaultCamera()

    /**
     * Read on every access, so a value written by setDownloadDirectory shows up on the next read.
     */
    override val downloadDirectory: String?
        get() = sharedPreferencesHelper.getString(MediaLibraryConstants.MEDIA_DOWNLOAD_DIR_KEY, null)

    override val downwardPagerEvent = MutableStateFlow<SingleEvent<DownwardMediaPagerEvent>?>(null)
    override val mediaItems =
        MutableStateFlow<SelectedItems<*>>(SelectedItems.None<Any>())
    override val snapshotSize = MutableStateFlow(0)

    override fun updateSelectedTab(tab: LibraryGroup) {
        val currentTab = selectedTab.value
        // Selecting the current tab again leaves the previous tab unchanged. AircraftAlbum, then
        // X, then X again still reports AircraftAlbum as the previous tab.
        if (currentTab != tab) {
            previousSelectedTab.value = currentTab
        }
        selectedTab.value = tab
    }

    override fun sendDownwardEvent(event: DownwardMediaPagerEvent) {
        // The flow holds only the latest wrapped event. An event that nobody collects before the
        // next send is replaced.
        downwardPagerEvent.value = SingleEvent(event)
    }

    override fun setSelectedMedia(selectedItems: SelectedItems<*>) {
        mediaItems.value = selectedItems
    }

    override fun setSnapshotSize(size: Int) {
        snapshotSize.value = size
    }

    override fun setDownloadDirectory(path: Uri?) {
        // Stores the Uri's string form, or passes null when no path is given.
        sharedPreferencesHelper.putString(MediaLibraryConstants.MEDIA_DOWNLOAD_DIR_KEY, path?.toString())
    }
}
