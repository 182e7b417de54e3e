/*
 * Serves the aircraft's flight media as paged data and handles deleting and downloading those
 * media. The paged data comes from a Room table, which a remote mediator fills from the aircraft.
 * refreshMediaList reads the date filter and builds a new Pager, caches it under a job that
 * replaces the previous one, and publishes the list with date headers through flightMediaFlow.
 * Downloads report through downloadProgress: the service callback updates it, and it ends as null
 * or as the last value with error set. All work runs on one IO scope with a SupervisorJob, so one
 * failed launch does not cancel the others.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository

import androidx.paging.ExperimentalPagingApi
import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.room.MediaFlightRemoteMediator
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.services.aircraft.AircraftDownloadParams
import ai.evtalix.msdk.services.aircraft.AircraftMediaService

import android.content.Context
import android.net.Uri

import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class MediaFlightRepositoryImp(
    private val context: Context,
    private val appDatabase: AppDatabase,
    private val aircraftMediaService: AircraftMediaService,
): MediaFlightRepository {

    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Job that owns the cache of the current pager; it is cancelled whenever a new pager replaces
     * it.
     */
    private var pagingJob: Job? = null
    /**
     * Holds a flow of flows, so collectors must switch to each newly emitted inner flow; the
     * initial empty flow emits nothing.
     */
    override val flightMediaFlow: MutableStateFlow<Flow<PagingData<GridContent<MediaFlightEntity>>>> =
        MutableStateFlow(flowOf())
    override val downloadProgress: MutableStateFlow<MediaDownloadProgress?> = MutableStateFlow(null)

    override fun refreshMediaList(filters: List<MediaFilterParameters>) {
        coroutineScope.launch {
            val dateSelected =
                filters.find { it is MediaFilterParameters.Date } as? MediaFilterParameters.Date
            // With no Date entry in the filters, the list is ordered by NEW_OLD.
            val dateFilter = dateSelected?.selected ?: DateFilter.NEW_OLD
            getMediaPaging(dateFilter)
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getFlightMediaFlow(dateFilter: DateFilter): Flow<PagingData<MediaFlightEntity>> {
        // The factory tracks every source it creates, so calling invalidate from the mediator's
        // onStored makes the pager load a fresh DAO source that includes the newly stored rows.
        val pagingSources = InvalidatingPagingSourceFactory { getMediaFlightPagingSource() }
        return Pager(
            config = PagingConfig(pageSize = 40, enablePlaceholders = true),
            initialKey = 1,
            remoteMediator = MediaFlightRemoteMediator(
                appDatabase = appDatabase,
                aircraftMediaService = aircraftMediaService,
                pageSizeLimit = 40,
                dateFilter = dateFilter,
                onStored = pagingSources::invalidate
            ),
            pagingSourceFactory = pagingSources,
        ).flow
    }

    private fun getMediaFlightPagingSource(): PagingSource<Int, MediaFlightEntity> =
        appDatabase.mediaFlightDao().getMediaFlight()

    private suspend fun getMediaPaging(dateFilter: DateFilter) {
        // The job is a child of the scope's job, and the old one is cancelled first so that only
        // the newest pager keeps a live cache.
        val job = SupervisorJob(coroutineScope.coroutineContext[Job])
        pagingJob?.cancel()
        pagingJob = job
        val mediaFlightFlow = getFlightMediaFlow(dateFilter)
            .cachedIn(CoroutineScope(coroutineScope.coroutineContext + job))

        val list = mediaFlightFlow.map { paging ->
            paging.map { GridContent.Content(it.id, it) }
                // A date header goes before the first item and wherever the flight date changes
                .insertSeparators { before, after ->
                    when {
                        // Example: flights dated A, A, B become Header(A), A, A, Header(B), B; a
                        // null after means the list end, so no trailing header is added.
                        after == null -> null
                        before == null -> GridContent.Header(after.data.startOfFlightDate)
                        after.data.startOfFlightDate != before.data.startOfFlightDate ->
                            GridContent.Header(after.data.startOfFlightDate)
                        else -> null
                    }
                }
        }
        flightMediaFlow.emit(list)
    }

    /**
     * Sends all file indexes of all entities to the aircraft in one call, and removes the database
     * rows only if the service reports success.
     */
    override suspend fun deleteMedia(entities: List<MediaFlightEntity>): Boolean {
        val fileList = entities.flatMap { media ->
            media.files.map {
                it.fileIndex
            }
        }
        val success = aircraftMediaService.deleteMedia(fileList)
        if (success) {
            entities.forEach {
                appDatabase.mediaFlightDao().deleteMediaFlightById(it.id)
            }
        }

        return success
    }

    override fun downloadMedia(uri: Uri, entities: List<MediaFlightEntity>) {
        coroutineScope.launch {
            // Progress restarts at 0 with no error, keyed by the destination uri string.
            val progress = MediaDownloadProgress(uri.toString(), 0f, false)
            downloadProgress.value = progress
            val files = entities.flatMap { media ->
                media.files.map {
                    AircraftDownloadParams(it.fileIndex, it.fileName, it.fileType)
                }
            }
            val failures =
                aircraftMediaService.downloadMedia(files, uri) {
                    // The callback is not a suspend context, so each progress value is applied in
                    // a launched coroutine; copy on a null value leaves it null.
                    coroutineScope.launch {
                        downloadProgress.update { value -> value?.copy(progress = it) }
                    }
                }
            val current = downloadProgress.value
            // If any file failed, the last progress stays with error set to true. If every file
            // succeeded, progress is cleared to null.
            downloadProgress.value =
                if (failures.isNotEmpty() && current != null)
                    current.copy(error = true)
                else null
        }
    }

    /**
     * Emits asynchronously, so the value may not be set yet when this returns.
     */
    override fun setDownloadProgress(progress: MediaDownloadProgress?) {
        coroutineScope.launch {
            downloadProgress.emit(progress)
        }
    }

    override fun cancelDownload() {
        // Returns at once; the service is told to cancel from a launched coroutine.
        coroutineScope.launch{ aircraftMediaService.cancelDownload() }
    }

    companion object {
        private const val TAG = "MediaFlightRepositoryIm"
    }
}
