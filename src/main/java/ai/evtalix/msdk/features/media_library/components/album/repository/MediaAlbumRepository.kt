/*
 * Declares the media album contract: a paged media list and a selected thumbnail, both exposed as
 * state flows, plus calls to refresh the list with filters, pull previews, delete media, and start
 * or cancel downloads whose progress can be observed.
 */
package ai.evtalix.msdk.features.media_library.components.album.repository

import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import android.net.Uri
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MediaAlbumRepository {
    /**
     * A state flow of flows, so collectors follow whichever paged stream is current.
     */
    val mediaListFlow: StateFlow<Flow<PagingData<GridContent<MediaPreviewEntity>>>>

    val selectedThumbnail: StateFlow<MediaPreviewEntity?>

    fun refreshMediaList(filters: List<MediaFilterParameters>, startIndex: Int?, folderIndex: Int?)

    fun setSelectedThumbnail(mediaPreviewEntity: MediaPreviewEntity?)

    /**
     * Hands its result to onFinish instead of returning it; the String may be null.
     */
    fun pullPreview(entityId: Int, fileIndex: Int, onFinish: (String?) -> Unit)

    /**
     * Suspends until deletion ends and reports the outcome as a Boolean.
     */
    suspend fun deleteMedia(entities: List<MediaPreviewEntity>): Boolean

    // Media download management; null while no download dialog is open
    val downloadProgress: StateFlow<MediaDownloadProgress?>

    fun setDownloadProgress(progress: MediaDownloadProgress?)

    fun downloadMedia(uri: Uri, entities: List<MediaPreviewEntity>)

    fun cancelDownload()
}
