package ai.evtalix.msdk.features.media_library.components.download.repository

import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The download folder repository provides interfacing to downloaded media using local storage
 * through Room database.
 *
 * The purpose is to query the local database for available downloaded content based on filtering
 * content of the local database.
 */

interface DownloadFolderRepository {
    /**
     * Holds the current paging stream, an empty flow before any list has been published.
     */
    val downloadListFlow: StateFlow<Flow<PagingData<GridContent<DownloadPreviewEntity>>>>

    val selectedPreview: StateFlow<DownloadPreviewEntity?>
    /**
     * Accepts null, which setSelectedPreview passes on to selectedPreview as is.
     */
    fun setSelectedPreview(downloadEntity: DownloadPreviewEntity?)

    /**
     * Scans the download directory for content to add to the database.
     */
    fun refreshMediaList(downloadDirectory: String, filters: List<MediaFilterParameters>)

    /**
     * This suspends, so it must be called from a coroutine. Callers get a Boolean outcome rather
     * than an exception for the whole batch.
     */
    suspend fun deleteDownloads(items: List<DownloadPreviewEntity>): Boolean
}
