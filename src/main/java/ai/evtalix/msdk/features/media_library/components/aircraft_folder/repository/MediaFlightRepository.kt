/*
 * Declares the flight media operations: refreshing the list with filters, a paged grid exposed as
 * a state flow, downloading chosen entities to a Uri with observable progress, cancelling that
 * download, and deleting entities.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository

import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import android.net.Uri
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MediaFlightRepository {
    fun refreshMediaList(filters: List<MediaFilterParameters>)

    fun downloadMedia(uri: Uri, entities: List<MediaFlightEntity>)

    suspend fun deleteMedia(entities: List<MediaFlightEntity>): Boolean

    /**
     * Each value held is a whole paging stream, so the stream being shown can be replaced with a
     * new one rather than only emitting new pages.
     */
    val flightMediaFlow: StateFlow<Flow<PagingData<GridContent<MediaFlightEntity>>>>


    /**
     * Its value is exposed through downloadProgress; null is a valid value.
     */
    fun setDownloadProgress(progress: MediaDownloadProgress?)

    val downloadProgress: StateFlow<MediaDownloadProgress?>

    fun cancelDownload()
}
