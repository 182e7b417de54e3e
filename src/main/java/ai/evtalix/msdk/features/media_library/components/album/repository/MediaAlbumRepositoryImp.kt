/*
 * Backs a media album screen with paged, day-grouped previews of media held by an aircraft, and
 * also handles preview pulls, deletion and downloads. Each refresh builds a Pager whose remote
 * mediator fetches from AircraftMediaService into the Room database. Once pages are stored, the
 * mediator invalidates the Room paging source. That stream is cached in a per-refresh scope and
 * published through mediaListFlow with day headers inserted. Selection and download progress are
 * state flows, updated from a shared IO scope whose SupervisorJob keeps one failed launch from
 * cancelling the others.
 */
package ai.evtalix.msdk.features.media_library.components.album.repository

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.util.common.WorkerQueue
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.features.media_library.components.album.room.MediaAlbumRemoteMediator
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.services.aircraft.AircraftDownloadParams
import ai.evtalix.msdk.services.aircraft.AircraftMediaService
import android.content.Context
import android.net.Uri
import androidx.paging.ExperimentalPagingApi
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
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MediaAlbumRepositoryImp(
    private val context: Context,
    private val appDatabase: AppDatabase,
    internal val aircraftMediaService: AircraftMediaService,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : MediaAlbumRepository {
    companion object {
        private const val TAG = "MediaLibraryRepositoryImp"
        const val MEDIA_THUMBNAIL_FOLDER = "media_thumbnails"
    }

    /**
     * Under the SupervisorJob an exception in one launched task does not cancel sibling launches
     * or the scope itself.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A flow of flows that starts as an empty flowOf(), so collectors see no pages until the first
     * refresh. Every refresh swaps in a new inner flow, so the UI must collect the latest inner
     * flow.
     */
    override val mediaListFlow: MutableStateFlow<Flow<PagingData<GridContent<MediaPreviewEntity>>>> =
        MutableStateFlow(flowOf())
    override val selectedThumbnail = MutableStateFlow<MediaPreviewEntity?>(null)
    override val downloadProgress = MutableStateFlow<MediaDownloadProgress?>(null)
    private val pullPreviewQueue = WorkerQueue(true)
    /**
     * Marked volatile because separate coroutine launches on IO threads read and write it across
     * refreshes.
     */
    @Volatile
    private var pagingScope: CoroutineScope? = null

    override fun refreshMediaList(
        filters: List<MediaFilterParameters>,
        startIndex: Int?,
        folderIndex: Int?,
    ) {
        // Returns at once. Filter resolution and Pager construction happen later on the IO scope.
        coroutineScope.launch {
            // Only the first filter of each kind counts. With no MediaType or Date entry, the
            // filters fall back to MimeFilter.ALL and DateFilter.NEW_OLD. The casts cannot fail
            // because the predicate already checked the type.
            val selectedMimeFitler = filters.firstOrNull { it is MediaFilterParameters.MediaType } as MediaFilterParameters.MediaType?
            val selectedDateFilter = filters.firstOrNull { it is MediaFilterParameters.Date } as MediaFilterParameters.Date?

            getMediaPaging(
                mimeFilter = selectedMimeFitler?.selected ?: MimeFilter.ALL,
                dateFilter = selectedDateFilter?.selected ?: DateFilter.NEW_OLD,
                startIndex = startIndex,
                folderIndex = folderIndex
            )
        }
    }

    override fun pullPreview(
        entityId: Int,
        fileIndex: Int,
        onFinish: (String?) -> Unit,
    ) {
        // onFinish runs wherever the WorkerQueue executes the block, not on the caller's thread,
        // and it receives whatever path the service returns.
        pullPreviewQueue.submit {
            // The name depends only on fileIndex, so pulling index 7 twice targets the same
            // filesDir/media_thumbnails/preview-7 file.
            val fileName = "$MEDIA_THUMBNAIL_FOLDER/preview-$fileIndex"
            val thumbnailPath = "${context.filesDir}/$fileName"
            val path = aircraftMediaService.pullImagePreview(fileIndex, thumbnailPath)
            onFinish(path)
        }
    }

    override fun setSelectedThumbnail(mediaPreviewEntity: MediaPreviewEntity?) {
        coroutineScope.launch {
            // Since this is a StateFlow, emitting the same entity again produces no new emission
            // for collectors.
            selectedThumbnail.emit(mediaPreviewEntity)
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getMediaListFlow(
        mimeFilter: MimeFilter,
        dateFilter: DateFilter,
        folderIndex: Int?,
        startIndex: Int?,
    ): Flow<PagingData<MediaPreviewEntity>> {
        // The factory remembers the sources it created. Its invalidate, passed to the mediator as
        // onStored, makes the Pager request a fresh DAO source that includes the rows just
        // written.
        val pagingSources = InvalidatingPagingSourceFactory { getMediaListPagingSource() }
        // The page size here and the mediator's pageSizeLimit are both 40, so change them
        // together.
        return Pager(
            config = PagingConfig(pageSize = 40, enablePlaceholders = true),
            initialKey = 1,
            remoteMediator = MediaAlbumRemoteMediator(
                appDatabase = appDatabase,
                aircraftMediaService = aircraftMediaService,
                pageSizeLimit = 40,
                mimeFilter = mimeFilter,
                dateFilter = dateFilter,
                folderIndex = folderIndex,
                startIndex = startIndex,
                onStored = pagingSources::invalidate,
            ),
            pagingSourceFactory = pagingSources,
        ).flow
    }

    /**
     * The mime, date and folder filters are not passed to this DAO query; they reach only the
     * mediator.
     */
    private fun getMediaListPagingSource(): PagingSource<Int, MediaPreviewEntity> =
        appDatabase.mediaAlbumDao().getMediaList()

    private suspend fun getMediaPaging(
        mimeFilter: MimeFilter,
        dateFilter: DateFilter,
        folderIndex: Int?,
        startIndex: Int?,
    ) {
        // Cached in a per-refresh scope so that collectors share one paging stream. Each refresh
        // builds a new Pager, cancels the previous one and replaces the emitted flow.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // Cancelling the previous scope stops its cachedIn sharing, so the replaced Pager no
        // longer runs.
        pagingScope?.cancel()
        pagingScope = scope
        val flow = getMediaListFlow(
            mimeFilter = mimeFilter,
            dateFilter = dateFilter,
            folderIndex = folderIndex,
            startIndex = startIndex,
        ).cachedIn(scope)
        // The mapping runs on each PagingData emission and wraps every entity as a Content item
        // keyed by its id.
        mediaListFlow.emit(
            flow.map { data ->
                data.map { mediaAlbumEntity ->
                    GridContent.Content(mediaAlbumEntity.id, mediaAlbumEntity)
                }.insertSeparators { before, after ->
                    if (after == null) {
                        // At the end of the list, or in an empty one, no trailing header is added.
                        return@insertSeparators null
                    } else if (before == null) {
                        // The first item always gets a header. For example, days A, A, B give
                        // Header(A), A, A, Header(B), B.
                        return@insertSeparators GridContent.Header(after.data.startOfDayTimestamp)
                    } else if (after.data.startOfDayTimestamp != before.data.startOfDayTimestamp) {
                        // Consecutive items from different days get a header for the later item's
                        // day.
                        return@insertSeparators GridContent.Header(after.data.startOfDayTimestamp)
                    } else {
                        // no separators needed
                    }
                    null
                }
            },
        )
    }

    /**
     * Stored entities are read before the aircraft deletion so their full file lists can be
     * compared with the files removed.
     */
    override suspend fun deleteMedia(entities: List<MediaPreviewEntity>): Boolean {
        val dbEntities = appDatabase.mediaAlbumDao().selectMediaAlbumsByIds(entities.map { it.id })
        // One flat list of file indexes across all selected entities goes to the service in a
        // single call.
        val indexes = entities.flatMap { mediaAlbumEntity -> mediaAlbumEntity.files.map { it.fileIndex } }
        val success = aircraftMediaService.deleteMedia(indexes)
        // The database is changed only when the aircraft reports success. Otherwise the stored
        // rows stay as they were.
        if (success) {
            entities.forEach { entity ->
                val existingEntity = dbEntities.find { it.id == entity.id }
                // Keeps the stored files whose index is not among this entity's deleted files. For
                // example, stored 3, 4, 5 minus deleted 3, 4 leaves 5. An entity missing from the
                // database yields an empty list.
                val files = existingEntity?.files?.filter { file ->
                    entity.files.all {
                        it.fileIndex != file.fileIndex
                    }
                } ?: emptyList()
                // An album with no files left is removed entirely, and otherwise only its file
                // list is rewritten.
                if (files.isEmpty())
                    appDatabase.mediaAlbumDao().deleteMediaAlbumById(entity.id)
                else
                    appDatabase.mediaAlbumDao().setMediaPreviewFiles(entity.id, files)
            }
        }
        return success
    }

    override fun downloadMedia(uri: Uri, entities: List<MediaPreviewEntity>) {
        coroutineScope.launch {
            // Progress starts at 0 with no error, keyed by the destination uri string.
            downloadProgress.value = MediaDownloadProgress(uri.toString(), 0f, false)
            // One download parameter is built per file, so an album of three files contributes
            // three entries.
            val params = entities.flatMap { mediaAlbumEntity ->
                    mediaAlbumEntity.files.map {
                        AircraftDownloadParams(it.fileIndex, it.fileName, it.fileType)
                    }
            }
            // The service returns the files it failed to download.
            val failedFiles = aircraftMediaService.downloadMedia(params, uri) { progress ->
                downloadProgress.update { current -> current?.copy(progress = progress.toFloat()) }
            }
            // Marked with error when at least one file failed and progress was not cleared to null
            // during the download; when every file was saved, progress is cleared, which closes
            // the dialog.
            downloadProgress.value = if (failedFiles.isNotEmpty() && downloadProgress.value != null) downloadProgress.value!!.copy(error = true) else null
        }
    }

    /**
     * Setting null here makes later progress callbacks in downloadMedia do nothing, because they
     * copy only a non-null value. It also keeps a failure from being marked at the end.
     */
    override fun setDownloadProgress(progress: MediaDownloadProgress?) {
        coroutineScope.launch {
            downloadProgress.emit(progress)
        }
    }

    override fun cancelDownload() {
        // Runs as its own launch. How the running downloadMedia ends then depends on what the
        // service returns after cancellation.
        coroutineScope.launch {
            aircraftMediaService.cancelDownload()
        }
    }
}
