/*
 * Defines the shared media-library state as read-only StateFlows, each paired with a setter that
 * replaces its value. The download directory is read as a nullable string but set from a Uri.
 */
package ai.evtalix.msdk.features.media_library.repository

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.DownwardMediaPagerEvent
import android.net.Uri
import kotlinx.coroutines.flow.StateFlow

interface SharedMediaRepository {
    val defaultCamera: String
    val downloadDirectory: String?
    val selectedTab: StateFlow<LibraryGroup>
    val previousSelectedTab: StateFlow<LibraryGroup>
    /**
     * Null until the first event is sent. Each event is wrapped in SingleEvent.
     */
    val downwardPagerEvent: StateFlow<SingleEvent<DownwardMediaPagerEvent>?>
    val mediaItems: StateFlow<SelectedItems<*>>
    /**
     * Set through setSnapshotSize. The flow keeps only the latest value.
     */
    val snapshotSize: StateFlow<Int>

    fun updateSelectedTab(tab: LibraryGroup)
    fun sendDownwardEvent(event: DownwardMediaPagerEvent)

    fun setSelectedMedia(selectedItems: SelectedItems<*>)

    fun setSnapshotSize(size: Int)

    fun setDownloadDirectory(path: Uri?)
}
